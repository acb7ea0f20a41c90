/*
 * Builds a simulation screen where the user types offer figures and sees how the current
 * platform's rules evaluate them. SimulationScreen picks a platform and seeds text states from the
 * first saved offer. On every recomposition it parses those texts back into a synthetic Offer and
 * runs RuleEvaluator over it. The same state holders go to both the header inputs and the results
 * body, so an edit in one recomposes the other. formatAmount and parseNumber convert between
 * numbers and field text, and ActionRow is a bordered card whose decimal field selects itself on
 * focus.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.gk.state.GkViewModel
import app.mileage3.OfferViewModel
import app.format.Language
import app.format.LocaleFormats
import app.offers.CriterionStatus
import app.offers.Evaluation
import app.offers.Offer
import app.offers.Platform
import app.offers.Verdict
import app.ui.components.GkCard
import app.ui.components.renderItemList
import app.ui.theme.ConsentDimens
import app.ui.theme.GkColors
import app.ui.theme.GkPalettes
import app.ui.theme.LocalAppTypography
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ride.filter.RideEvaluator

/**
 * Gaining focus in the field calls onClick, so tapping into the text selects the row as well as
 * editing it; the caller owns both the value and the selection.
 */
@Composable
fun ActionRow(
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val c = GkPalettes.current
    val shape = RoundedCornerShape(ConsentDimens.cornerRadius)
    // Selected rows get a 2dp brand-coloured border and other rows a 1dp line-coloured one,
    // clipped to the same rounded shape as the background.
    Column(
        modifier = modifier
            .defaultMinSize(minHeight = 68.dp)
            .clip(shape)
            .background(c.surface)
            .border(if (selected) 2.dp else 1.dp, if (selected) c.brand else c.line, shape)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(title, color = c.textTertiary, style = LocalAppTypography.current.label)
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().onFocusChanged { if (it.isFocused) onClick() },
            textStyle = LocalAppTypography.current.body.copy(color = c.textPrimary),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            cursorBrush = SolidColor(c.brand),
        )
    }
}

/** Numeric value -> input text: integral values lose the ".0". */
fun formatAmount(value: Double?, language: Language): String = when {
    // A null value maps to an empty field.
    value == null -> ""
    // Whole numbers print without a fraction, so 12.0 becomes "12", while 12.5 goes through
    // formatDecimal with two digits in the user's language.
    value % 1.0 == 0.0 -> value.toLong().toString()
    else -> LocaleFormats.formatDecimal(value, 2, language)
}

/** Tolerant parse: accepts a decimal comma. Null when not a number. */
fun parseNumber(s: String): Double? = s.replace(',', '.').trim().toString().toDoubleOrNull()

@Composable
fun SimulationScreen(vm: GkViewModel, onBack: () -> Unit, onAdjustRules: () -> Unit) {
    val c = GkPalettes.current
    val language = vm.language()
    val offersVm: OfferViewModel = hiltViewModel()
    // Takes the first recorded offer (the history's newest), or null when there is none. It keys
    // every remember below, so a new saved offer resets the inputs.
    val savedOffer = offersVm.entries.collectAsState().value.firstOrNull()?.record?.offer
    val discovered = vm.selectedPlatforms.toList()
    // When no platform is selected, every platform can be simulated.
    val discoveredPlatforms = discovered.ifEmpty {
        Platform.entries.toList()
    }
    // Starts at the saved offer's platform, or at index 0 when there is no saved offer or its
    // platform is not in the list.
    val platIdx = remember(savedOffer) {
        mutableIntStateOf(
            savedOffer?.let { discoveredPlatforms.indexOf(it.platform) }?.takeIf { it >= 0 } ?: 0
        )
    }
    // The index is capped at the last position, so a shorter list after recomposition still yields
    // a platform.
    val platform = discoveredPlatforms[platIdx.intValue.coerceAtMost(discoveredPlatforms.lastIndex)]

    // Editable inputs, seeded from the saved offer.
    val priceText = remember(savedOffer) { mutableStateOf(formatAmount(savedOffer?.price, language)) }
    val originalPriceText = remember(savedOffer) { mutableStateOf(formatAmount(savedOffer?.previousPrice, language)) }
    val feeText = remember(savedOffer) { mutableStateOf(formatAmount(savedOffer?.pickupMin?.toDouble(), language)) }
    // The units field shows the saved total; for example, 10 included plus 5 extra shows "15", and
    // a missing part counts as 0.
    val unitsText = remember(savedOffer) {
        mutableStateOf(
            formatAmount(
                savedOffer?.let { ((it.pickupKm?.toInt() ?: 0) + (it.tripKm?.toInt() ?: 0)).toDouble() },
                language,
            )
        )
    }
    val termText = remember(savedOffer) { mutableStateOf(formatAmount(savedOffer?.tripMin?.toDouble(), language)) }
    val bonusText = remember(savedOffer) { mutableStateOf(formatAmount(savedOffer?.visibleTip, language)) }
    // Not keyed on the saved offer, so the selection survives a reseed of the inputs.
    val selectedIndex = remember { mutableIntStateOf(0) }

    // The entered total is split into the saved offer's included part and the rest.
    val unitsTotal = parseNumber(unitsText.value)?.toInt()
    // The typed total is split back into parts by clamping the saved included count into 0..total.
    // Saved 10 with a total of 15 gives 10 included and 5 extra, a total of 6 gives 6 and 0, and a
    // negative total gives 0 and 0. An unparsable total leaves both null.
    val included = unitsTotal?.let { total ->
        (savedOffer?.pickupKm?.toInt() ?: 0).coerceIn(0, total.coerceAtLeast(0))
    }
    val extra = unitsTotal?.let { total -> (total - (included ?: 0)).coerceAtLeast(0) }

    val ruleSet = vm.activeProfile().ruleSetFor(platform)
    // An unparsable price falls back to 0.0 and an unparsable term to 1, while the other numeric
    // fields stay null. Score, tag and note are carried over from the saved offer.
    val simOffer = Offer(
        id = "sim",
        platform = platform,
        time = "—",
        price = parseNumber(priceText.value) ?: 0.0,
        previousPrice = parseNumber(originalPriceText.value),
        pickupKm = included?.toDouble(),
        pickupMin = parseNumber(feeText.value)?.toInt(),
        tripKm = extra?.toDouble(),
        tripMin = parseNumber(termText.value)?.toInt() ?: 1,
        riderRating = savedOffer?.riderRating,
        rideType = savedOffer?.rideType,
        visibleTip = parseNumber(bonusText.value),
        merchant = savedOffer?.merchant,
    )
    // Evaluation runs again on every recomposition, which means after each keystroke, against the
    // rule set of the selected platform.
    val evaluation = RideEvaluator().evaluateOffer(simOffer, ruleSet, emptyList())

    renderItemList(
        title = stringResource(R.string.results_title),
        onBack = onBack,
        header = {
            SimulationInputs(
                priceText, savedOffer, language, originalPriceText, feeText, unitsText, termText, bonusText,
                onAdjustRules,
            )
        },
    ) {
        // platIdx is passed as mutable state, and any write to it changes platform, ruleSet and
        // the evaluation above.
        SimulationResults(
            priceText, originalPriceText, feeText, unitsText, termText, bonusText, simOffer, evaluation,
            language, vm, c, platIdx, discoveredPlatforms, platform, selectedIndex,
        )
    }
}

/**
 * The offer figures, two per row: price and previous price, minutes to the pickup and total
 * distance (pickup plus trip, in whole km), trip minutes and visible tip; then the way to the
 * rules, to adjust them.
 */
@Composable
fun SimulationInputs(
    priceText: MutableState<String>,
    savedOffer: Offer?,
    language: Language,
    originalPriceText: MutableState<String>,
    feeText: MutableState<String>,
    unitsText: MutableState<String>,
    termText: MutableState<String>,
    bonusText: MutableState<String>,
    onAdjustRules: () -> Unit,
) {
    val c = GkPalettes.current
    // The row being typed in; only its border changes.
    val focused = remember { mutableIntStateOf(-1) }
    val fields = listOf(
        Triple(stringResource(R.string.simulator_price), priceText, "simulator_price"),
        Triple(stringResource(R.string.simulator_previous_price), originalPriceText, "simulator_previous_price"),
        Triple(stringResource(R.string.simulator_pickup_minutes), feeText, "simulator_pickup_minutes"),
        Triple(stringResource(R.string.simulator_distance), unitsText, "simulator_distance"),
        Triple(stringResource(R.string.simulator_trip_minutes), termText, "simulator_trip_minutes"),
        Triple(stringResource(R.string.simulator_tip), bonusText, "simulator_tip"),
    )
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(vertical = 8.dp)) {
        fields.chunked(2).forEachIndexed { row, pair ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                pair.forEachIndexed { column, (title, state, tag) ->
                    val index = row * 2 + column
                    ActionRow(
                        title = title,
                        value = state.value,
                        onValueChange = { state.value = it },
                        selected = focused.intValue == index,
                        onClick = { focused.intValue = index },
                        modifier = Modifier.weight(1f).testTag(tag),
                    )
                }
            }
        }
        Text(
            stringResource(R.string.simulator_adjust_rules),
            modifier = Modifier.clickable(onClick = onAdjustRules).padding(vertical = 6.dp).testTag("simulator_adjust_rules"),
            color = c.link,
            style = LocalAppTypography.current.link,
        )
    }
}

/**
 * The platform whose rules judge the offer, the verdict, and one row per rule with what the offer
 * has against the limit.
 */
@Composable
fun SimulationResults(
    priceText: MutableState<String>,
    originalPriceText: MutableState<String>,
    feeText: MutableState<String>,
    unitsText: MutableState<String>,
    termText: MutableState<String>,
    bonusText: MutableState<String>,
    offer: Offer,
    evaluation: Evaluation,
    language: Language,
    vm: GkViewModel,
    c: GkColors,
    platIdx: MutableIntState,
    platforms: List<Platform>,
    platform: Platform,
    selectedIndex: MutableIntState,
) {
    val type = LocalAppTypography.current
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        platforms.forEachIndexed { index, p ->
            val selected = p == platform
            Text(
                p.displayName,
                modifier = Modifier
                    .clip(RoundedCornerShape(17.dp))
                    .background(if (selected) c.textPrimary else c.surface)
                    .border(1.dp, if (selected) c.textPrimary else c.line, RoundedCornerShape(17.dp))
                    .clickable { platIdx.intValue = index }
                    .padding(horizontal = 12.dp, vertical = 7.dp)
                    .testTag("simulator_platform_${p.name.lowercase()}"),
                color = if (selected) c.background else c.textSecondary,
                style = type.label,
            )
        }
    }
    val banner = when (evaluation.verdict) {
        Verdict.GOOD -> c.good
        Verdict.CONSIDER -> c.consider
        Verdict.BAD -> c.bad
    }
    GkCard(color = banner.container, borderColor = banner.color) {
        Text(
            when (evaluation.verdict) {
                Verdict.GOOD -> stringResource(if (evaluation.excellent) R.string.simulator_excellent else R.string.states_good)
                Verdict.CONSIDER -> stringResource(R.string.states_consider)
                Verdict.BAD -> stringResource(R.string.states_bad)
            },
            modifier = Modifier.testTag("simulator_verdict"),
            color = banner.content,
            style = type.title,
        )
        evaluation.minPriceToPass?.let { min ->
            Spacer(Modifier.height(4.dp))
            Text(
                stringResource(R.string.simulator_min_price_to_pass, LocaleFormats.formatMoney(min, 2, language)),
                color = banner.content,
                style = type.bodySmall,
            )
        }
    }
    if (evaluation.results.isEmpty()) {
        Text(stringResource(R.string.simulator_no_rules), color = c.textTertiary, style = type.body)
    }
    evaluation.results.forEachIndexed { index, result ->
        val tint = when (result.status) {
            CriterionStatus.PASS -> c.good.color
            CriterionStatus.NEAR -> c.consider.color
            CriterionStatus.FAIL -> c.bad.color
            CriterionStatus.UNKNOWN -> c.textTertiary
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(ConsentDimens.cornerRadius))
                .background(if (selectedIndex.intValue == index) c.surface2 else c.surface)
                .clickable { selectedIndex.intValue = index }
                .padding(horizontal = 14.dp, vertical = 10.dp)
                .testTag("simulator_rule_${result.kind.name.lowercase()}"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(result.kind.name.lowercase().replace('_', ' '), modifier = Modifier.weight(1f), color = c.textPrimary, style = type.body)
            Text(
                listOfNotNull(
                    result.actual?.let { formatAmount(it, language) },
                    result.limit?.let { formatAmount(it, language) },
                ).joinToString(" / "),
                color = c.textSecondary,
                style = type.bodySmall,
            )
            Spacer(Modifier.width(10.dp))
            Text(result.status.name, color = tint, style = type.labelBold)
        }
    }
}
