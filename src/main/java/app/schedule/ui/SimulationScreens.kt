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
import app.evaluation.RuleEvaluator
import app.gk.state.GkViewModel
import app.gk.state.OffersViewModel
import app.format.Language
import app.locale.NumberFormats
import app.offers.Offer
import app.rules.SettingsScreen
import app.ui.theme.ConsentDimens
import app.ui.theme.GkPalettes
import app.ui.theme.LocalAppTypography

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
    else -> NumberFormats.formatDecimal(value, 2, language)
}

/** Tolerant parse: accepts a decimal comma. Null when not a number. */
fun parseNumber(s: String): Double? = s.replace(',', '.').trim().toString().toDoubleOrNull()

@Composable
fun SimulationScreen(vm: GkViewModel, onBack: () -> Unit, onAdjustRules: () -> Unit) {
    val c = GkPalettes.current
    val language = vm.language()
    val offersVm: OffersViewModel = hiltViewModel()
    // Takes the offer from the first profile entry, or null when there is none. It keys every
    // remember below, so a new saved offer resets the inputs.
    val savedOffer = offersVm.profileState.collectAsState().value.firstOrNull()?.result?.offer
    val discovered = vm.discovery.state().platforms
    // When discovery has found no platforms, this falls back to the catalog platforms for the
    // current query, minus the hidden ones.
    val discoveredPlatforms = discovered.ifEmpty {
        vm.catalog().platforms(vm.catalogQuery()).filterNot { vm.isHidden(it) }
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
    val originalPriceText = remember(savedOffer) { mutableStateOf(formatAmount(savedOffer?.originalPrice, language)) }
    val feeText = remember(savedOffer) { mutableStateOf(formatAmount(savedOffer?.fee, language)) }
    // The units field shows the saved total; for example, 10 included plus 5 extra shows "15", and
    // a missing part counts as 0.
    val unitsText = remember(savedOffer) {
        mutableStateOf(
            formatAmount(
                savedOffer?.let { ((it.includedUnits ?: 0) + (it.extraUnits ?: 0)).toDouble() },
                language,
            )
        )
    }
    val termText = remember(savedOffer) { mutableStateOf(formatAmount(savedOffer?.term?.toDouble(), language)) }
    val bonusText = remember(savedOffer) { mutableStateOf(formatAmount(savedOffer?.bonus, language)) }
    // Not keyed on the saved offer, so the selection survives a reseed of the inputs.
    val selectedIndex = remember { mutableIntStateOf(0) }

    // The entered total is split into the saved offer's included part and the rest.
    val unitsTotal = parseNumber(unitsText.value)?.toInt()
    // The typed total is split back into parts by clamping the saved included count into 0..total.
    // Saved 10 with a total of 15 gives 10 included and 5 extra, a total of 6 gives 6 and 0, and a
    // negative total gives 0 and 0. An unparsable total leaves both null.
    val included = unitsTotal?.let { total ->
        (savedOffer?.includedUnits ?: 0).coerceIn(0, total.coerceAtLeast(0))
    }
    val extra = unitsTotal?.let { total -> (total - (included ?: 0)).coerceAtLeast(0) }

    val ruleSet = vm.rules().forPlatform(platform)
    // An unparsable price falls back to 0.0 and an unparsable term to 1, while the other numeric
    // fields stay null. Score, tag and note are carried over from the saved offer.
    val simOffer = Offer(
        id = "sim",
        platform = platform,
        title = "—",
        price = parseNumber(priceText.value) ?: 0.0,
        originalPrice = parseNumber(originalPriceText.value),
        includedUnits = included,
        fee = parseNumber(feeText.value),
        extraUnits = extra,
        term = parseNumber(termText.value)?.toInt() ?: 1,
        score = savedOffer?.score,
        tag = savedOffer?.tag,
        bonus = parseNumber(bonusText.value),
        note = savedOffer?.note,
    )
    // Evaluation runs again on every recomposition, which means after each keystroke, against the
    // rule set of the selected platform.
    val evaluation = RuleEvaluator().evaluate(simOffer, ruleSet, emptyList())

    SettingsScreen(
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
