/*
 * The editors the rules screen opens under a switched-on criterion, and the switch itself. A numeric
 * criterion gets a slider in the unit shown (its compiled form is TuneLambdaContent, whose change
 * callback DoubleSetLambda writes through updateCriteria); ride types and parcel sizes get a chip
 * per entry that toggles it in the allowed set (ChoiceListContent kinds 0 and 1, ListContentLambda);
 * the avoided merchants get a removable chip each and a field to add one (ProfileSheetContent's
 * last kind). Switching a criterion off keeps its value in the rule set's disabledValues or
 * disabledSets, and switching it on again brings that value back, else the category's default.
 */
package app.rules

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.format.Language
import app.gk.state.GkViewModel
import app.offers.Category
import app.offers.DistanceUnit
import app.offers.OfferCategories
import app.offers.ParcelSize
import app.offers.Platform
import app.offers.PlatformLimits
import app.offers.RideType
import app.offers.RuleDefaultValues
import app.offers.RuleKind
import app.offers.RuleSet
import app.offers.UnitConversion
import app.ui.NutrientFilters
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * The slider of a numeric criterion: its [range] and [step] in the unit shown, the conversion of a
 * stored value to that unit ([mapper]) and back ([toBase]), and the text of a slider value.
 */
class RangeEditor(
    val range: ClosedFloatingPointRange<Double>,
    val step: Double,
    val mapper: (Double) -> Double,
    val formatter: (Double) -> String,
    val toBase: (Double) -> Double,
)

/** The slider of numeric criterion [rule], writing each change into the rules being edited. */
@Composable
internal fun RuleEditor(
    filters: RuleSet,
    rule: RuleKind,
    editor: RangeEditor,
    viewModel: GkViewModel,
    tag: String,
    category: Category,
    platform: Platform?,
) {
    // A criterion without a stored value starts at the bottom of the slider.
    val stored = NutrientFilters.getKindValue(filters, rule)
    val amount = stored?.let(editor.mapper) ?: editor.range.start
    WeightedRow(editor.formatter(amount), amount, editor) { value ->
        updateCriteria(viewModel, tag, category, platform) { rules ->
            NutrientFilters.withKindValue(rules, rule, editor.toBase(value))
        }
    }
}

/** A chip per ride type; a tap adds the type to the allowed set or takes it out. */
@Composable
internal fun RideTypeEditor(
    filters: RuleSet,
    config: Language,
    viewModel: GkViewModel,
    tag: String,
    category: Category,
    platform: Platform?,
) {
    val selected = filters.allowedRideTypes.orEmpty()
    ChipRow {
        RideType.entries.forEach { item ->
            RuleChip(item.label.textFor(config), item in selected, "rule_ride_type_${item.name.lowercase()}") {
                updateCriteria(viewModel, tag, category, platform) { rules ->
                    val current = rules.allowedRideTypes.orEmpty()
                    rules.copy(allowedRideTypes = if (item in current) current - item else current + item)
                }
            }
        }
    }
}

/** A chip per parcel size; a tap adds the size to the allowed set or takes it out. */
@Composable
internal fun ParcelSizeEditor(
    filters: RuleSet,
    config: Language,
    viewModel: GkViewModel,
    tag: String,
    category: Category,
    platform: Platform?,
) {
    val selected = filters.allowedParcelSizes.orEmpty()
    ChipRow {
        ParcelSize.entries.forEach { item ->
            RuleChip(item.label.textFor(config), item in selected, "rule_parcel_size_${item.name.lowercase()}") {
                updateCriteria(viewModel, tag, category, platform) { rules ->
                    val current = rules.allowedParcelSizes.orEmpty()
                    rules.copy(allowedParcelSizes = if (item in current) current - item else current + item)
                }
            }
        }
    }
}

/** The merchants whose offers are declined: a "✕ name" chip each, and a field to add one. */
@Composable
internal fun MerchantEditor(
    filters: RuleSet,
    viewModel: GkViewModel,
    tag: String,
    category: Category,
    platform: Platform?,
) {
    val colors = LocalGkColors.current
    var draft by remember(tag, category, platform) { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (filters.avoidedMerchants.isNotEmpty()) {
            ChipRow {
                filters.avoidedMerchants.sorted().forEach { merchant ->
                    RuleChip("\u2715 $merchant", false, "rule_merchant_$merchant") {
                        updateCriteria(viewModel, tag, category, platform) { rules ->
                            rules.copy(avoidedMerchants = rules.avoidedMerchants - merchant)
                        }
                    }
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it },
                modifier = Modifier.weight(1f).testTag("rule_merchant_field"),
                singleLine = true,
            )
            Spacer(Modifier.width(8.dp))
            TextButton(
                onClick = {
                    val name = draft.trim()
                    if (name.isNotEmpty()) {
                        updateCriteria(viewModel, tag, category, platform) { rules ->
                            rules.copy(avoidedMerchants = rules.avoidedMerchants + name)
                        }
                        draft = ""
                    }
                },
                modifier = Modifier.testTag("rule_merchant_add"),
            ) {
                Text(stringResource(2131886138), color = colors.brand)
            }
        }
    }
}

/** One selectable chip of the rules screen. */
@Composable
internal fun RuleChip(label: String, selected: Boolean, testTag: String, onClick: () -> Unit) {
    val colors = LocalGkColors.current
    val shape = RoundedCornerShape(17.dp)
    Row(
        modifier = Modifier
            .height(34.dp)
            .clip(shape)
            .background(if (selected) colors.textPrimary else colors.surface)
            .border(1.dp, if (selected) colors.textPrimary else colors.line, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp)
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            color = if (selected) colors.background else colors.textSecondary,
            style = LocalGkTypography.current.label,
            maxLines = 1,
        )
    }
}

/** A platform chip of the rules screen, with the platform's limit tags after its name. */
@Composable
internal fun PlatformChip(
    name: String,
    selected: Boolean,
    testTag: String,
    onClick: () -> Unit,
    trailing: (@Composable () -> Unit)?,
) {
    val colors = LocalGkColors.current
    val shape = RoundedCornerShape(17.dp)
    Row(
        modifier = Modifier
            .height(34.dp)
            .clip(shape)
            .background(if (selected) colors.textPrimary else colors.surface)
            .border(1.dp, if (selected) colors.textPrimary else colors.line, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp)
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            name,
            color = if (selected) colors.background else colors.textSecondary,
            style = LocalGkTypography.current.label,
            maxLines = 1,
        )
        if (trailing != null) {
            Spacer(Modifier.width(6.dp))
            trailing()
        }
    }
}

/** The limits of [platform]'s module (beta, no automatic decisions); none known gives the defaults. */
fun GkViewModel.getPlatformRules(platform: Platform): PlatformLimits =
    modules.value.limits[platform] ?: PlatformLimits.DEFAULT

/**
 * Switches criterion [kind] of the rules [tag] edits on or off. Off, its value moves into the rule
 * set's disabledValues or disabledSets; on, it comes back from there, or is the category's default
 * (RuleDefaultValues), all ride types or parcel sizes, or "not allowed" for the batched and
 * loading-help switches.
 */
fun GkViewModel.setRuleEnabled(tag: String, category: Category, platform: Platform?, kind: RuleKind, enabled: Boolean) {
    updateCriteria(this, tag, category, platform) { rules ->
        if (enabled) enableRule(rules, kind, category) else disableRule(rules, kind)
    }
}

private fun disableRule(rules: RuleSet, kind: RuleKind): RuleSet = when (kind) {
    RuleKind.RIDE_TYPE -> rules.copy(
        allowedRideTypes = null,
        disabledSets = rules.allowedRideTypes?.let { set -> rules.disabledSets + (kind.name to set.map { it.name }.toSet()) } ?: rules.disabledSets,
    )
    RuleKind.PARCEL_SIZE -> rules.copy(
        allowedParcelSizes = null,
        disabledSets = rules.allowedParcelSizes?.let { set -> rules.disabledSets + (kind.name to set.map { it.name }.toSet()) } ?: rules.disabledSets,
    )
    RuleKind.MERCHANT -> rules.copy(
        avoidedMerchants = emptySet(),
        disabledSets = if (rules.avoidedMerchants.isEmpty()) rules.disabledSets else rules.disabledSets + (kind.name to rules.avoidedMerchants),
    )
    RuleKind.BATCHED -> rules.copy(allowBatched = null)
    RuleKind.LOADING_HELP -> rules.copy(loadingHelpRequired = null)
    else -> {
        val value = NutrientFilters.getKindValue(rules, kind)
        NutrientFilters.withKindValue(rules, kind, null).let { cleared ->
            if (value == null) cleared else cleared.copy(disabledValues = cleared.disabledValues + (kind.name to value))
        }
    }
}

private fun enableRule(rules: RuleSet, kind: RuleKind, category: Category): RuleSet = when (kind) {
    RuleKind.RIDE_TYPE -> NutrientFilters.withNutrientNames(
        rules, kind, rules.disabledSets[kind.name] ?: RideType.entries.map { it.name }.toSet(),
    ).copy(disabledSets = rules.disabledSets - kind.name)
    RuleKind.PARCEL_SIZE -> NutrientFilters.withNutrientNames(
        rules, kind, rules.disabledSets[kind.name] ?: ParcelSize.entries.map { it.name }.toSet(),
    ).copy(disabledSets = rules.disabledSets - kind.name)
    RuleKind.MERCHANT -> rules.copy(
        avoidedMerchants = rules.disabledSets[kind.name] ?: rules.avoidedMerchants,
        disabledSets = rules.disabledSets - kind.name,
    )
    RuleKind.BATCHED -> rules.copy(allowBatched = false)
    RuleKind.LOADING_HELP -> rules.copy(loadingHelpRequired = false)
    else -> {
        val value = rules.disabledValues[kind.name]
            ?: RuleDefaultValues.DEFAULTS.defaultValue(kind, category)
            ?: UnitConversion.stepRangeFor(kind, DistanceUnit.KM)?.min
        if (value == null || kind !in OfferCategories.numericKinds) {
            rules
        } else {
            NutrientFilters.withKindValue(rules, kind, value).copy(disabledValues = rules.disabledValues - kind.name)
        }
    }
}
