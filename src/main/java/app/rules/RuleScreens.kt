/*
 * Builds the Compose rules screen for one profile, plus the helpers that read criteria from a
 * RuleSet and write edits back into the view model's profile list. ProfileRulesScreen reads the
 * profile's rules through GkViewModel and keeps the selected category tab and platform in local
 * state. It shows either the category's rules or the selected platform's override, and marks
 * values that differ from the category's. updateCriteria is the write path: it rebuilds one
 * profile with a transformed RuleSet and stores it back at the same index. createRangeEditor and
 * WeightedRow turn a criterion's numeric range into a slider that snaps values to the step.
 */
@file:JvmName("RuleScreens")

package app.rules

import app.R
import app.format.Language
import app.gk.state.GkViewModel
import app.offers.Category
import app.offers.DistanceUnit
import app.offers.Platform
import app.offers.RuleKind
import app.offers.RuleSet
import app.offers.UnitConversion
import app.icons.AppIcons
import app.profile.AccountMenuDialog
import app.schedule.ui.displayName
import app.schedule.ui.showConfirmDialog
import app.ui.NutrientFilters
import app.ui.components.GkCard
import app.ui.components.GkSlider
import app.ui.components.renderItemList
import app.ui.theme.GkDimens
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** All per-category tabs we expose, in display order. */
internal val categories = listOf(Category.TRANSPORT, Category.FOOD, Category.PARCEL)

/** A horizontally scrolling row of chips, 8dp apart. */
@Composable
internal fun ChipRow(content: @Composable () -> Unit) {
    // The scroll state is remembered per call site, so each chip row keeps its own scroll position
    // across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        content()
    }
}

/** A titled card section. */
@Composable
internal fun RuleSection(title: String, content: @Composable () -> Unit) {
    // Colors come from the theme's composition local, so the card follows whatever palette an
    // ancestor provides.
    val colors = LocalGkColors.current
    GkCard(
        modifier = Modifier.padding(bottom = 10.dp),
        elevation = GkDimens.cardElevation,
        contentPadding = PaddingValues(16.dp),
    ) {
        Column {
            Text(title, fontWeight = FontWeight.Bold, color = colors.textPrimary)
            content()
        }
    }
}

/**
 * One criterion card: a header row with the criterion's label and an on/off switch,
 * a summary line, and the editor [content] while the criterion is enabled.
 */
@Composable
internal fun CriterionRow(
    kind: RuleKind,
    label: String,
    enabled: Boolean,
    summary: String,
    language: Language,
    onToggle: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    // The card holds no state of its own: the switch shows the caller's enabled flag, and flipping
    // it only reports the new value through onToggle.
    val colors = LocalGkColors.current
    GkCard(
        modifier = Modifier.padding(bottom = 10.dp),
        elevation = GkDimens.cardElevation,
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 12.dp),
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    label,
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Bold,
                    color = colors.textPrimary,
                )
                // The label's weight(1f) takes the free width, which pushes the switch to the
                // row's end.
                Switch(checked = enabled, onCheckedChange = onToggle)
            }
            Text(summary, color = colors.textSecondary)
            // The editor is composed only while enabled, so its remembered state is dropped
            // whenever the criterion is switched off.
            if (enabled) {
                content()
            }
        }
    }
}

@Composable
internal fun EmptyRulesMessage() {
    val colors = LocalGkColors.current
    val brand = colors.brand
    // The test tag lets UI tests find this card, which the rules screen shows when no criterion
    // has a value.
    GkCard(
        modifier = Modifier.testTag("rules_no_criteria"),
        elevation = GkDimens.flatElevation,
        color = colors.brandContainer,
        borderColor = brand.copy(alpha = 0.35f),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Text("", color = colors.textTertiary)
    }
}

/**
 * Rules screen for one profile: category tabs, per-platform overrides and the criteria.
 */
@Composable
internal fun ProfileRulesScreen(
    vm: GkViewModel,
    profileId: String,
    onBack: () -> Unit,
    onTest: () -> Unit,
) {
    val colors = LocalGkColors.current
    val monetization = vm.entitlement.value
    val account = vm.getAccountRules(profileId)
    // selectedTab indexes into categories and is only set from the tab loop below, so it stays
    // within 0..2. Unlike showCopy, it is plain remember and resets after a configuration change.
    val selectedTab = remember { mutableIntStateOf(0) }
    var showDelete by remember { mutableStateOf(false) }
    var showCopy by rememberSaveable { mutableStateOf(false) }

    // The copy dialog lists every other profile as a source. After a pick, the rules are copied
    // into this account before the dialog closes.
    if (showCopy) {
        AccountMenuDialog(
            account = account,
            others = vm.profiles.filter { profile -> profile.id != account.id },
            onPick = { source, scope ->
                vm.copyRules(source, account, scope)
                showCopy = false
            },
            onDismiss = { showCopy = false },
        )
    }

    if (showDelete) {
        // Confirming closes the dialog, deletes the profile, then navigates back, so the screen
        // does not linger on a profile that no longer exists.
        showConfirmDialog(
            name = displayName(account),
            onConfirm = {
                showDelete = false
                vm.deleteProfile(profileId)
                onBack()
            },
            onDismiss = { showDelete = false },
        )
    }
    // A null platform means the screen shows and edits the category-level rules rather than a
    // platform override.
    var selectedPlatform by remember { mutableStateOf<Platform?>(null) }
    val platform = selectedPlatform
    val onSelectPlatform: (Platform?) -> Unit = { selectedPlatform = it }

    val category = categories[selectedTab.intValue]
    // The filter keeps only the platforms for which isPlatformEnabled returns false. Those become
    // the override chips.
    val available = vm.selectedPlatforms.filter {
        it.category == category
    }
    // With no platform selected, the rules are the category's own, or an empty RuleSet if the
    // profile has none for this category.
    val activeRules = if (platform == null) {
        account.categoryRules[category] ?: RuleSet()
    } else {
        account.ruleSetFor(platform)
    }
    // resolvedRules is always the category-level set. Values that differ from it are drawn in the
    // primary color below.
    val resolvedRules = account.categoryRules[category] ?: RuleSet()
    // how many fields the selected platform's override changes against its category's rules
    val changedCount = if (platform != null) {
        val override = account.overrides[platform]
        if (override == null) {
            0
        } else {
            // The base is looked up by the platform's own category, not by the selected tab. Each
            // compared field adds one, so an override that changes only minPayout and maxStops
            // gives 2.
            val base = account.categoryRules[platform.category] ?: RuleSet()
            // Each comparison uses ==, so collection-valued fields such as allowedRideTypes count
            // as changed only when their contents differ.
            var count = if (override.minPrice != base.minPrice) 1 else 0
            if (override.minPerKm != base.minPerKm) count++
            if (override.minPerMin != base.minPerMin) count++
            if (override.maxTripKm != base.maxTripKm) count++
            if (override.maxPickupKm != base.maxPickupKm) count++
            if (override.maxDurationMin != base.maxDurationMin) count++
            if (override.allowedRideTypes != base.allowedRideTypes) count++
            if (override.allowedParcelSizes != base.allowedParcelSizes) count++
            if (override.allowBatched != base.allowBatched) count++
            if (override.maxStops != base.maxStops) count++
            if (override.minVisibleTip != base.minVisibleTip) count++
            if (override.minRiderRating != base.minRiderRating) count++
            if (override.avoidedMerchants != base.avoidedMerchants) count++
            if (override.maxWeightKg != base.maxWeightKg) count++
            if (override.loadingHelpRequired != base.loadingHelpRequired) count++
            count
        }
    } else {
        0
    }

    val displayName = displayName(account)
    // The string resource labels the copy-rules action button.
    val accountName = stringResource(R.string.rules)
    renderItemList(
        title = displayName,
        onBack = onBack,
        spacing = 0.dp,
        actionIcon = AppIcons.ContentCopy,
        onAction = { showCopy = true },
        actionLabel = accountName,
        actions = {
            IconButton(onClick = onTest) {
                Icon(Icons.Default.PlayArrow, contentDescription = null, tint = colors.textPrimary)
            }
            IconButton(onClick = { showDelete = true }) {
                Icon(Icons.Default.Delete, contentDescription = null, tint = colors.textPrimary)
            }
        },
        header = {
            ChipRow {
                // Choosing a tab also clears the platform, so an override chip from the previous
                // category does not stay selected.
                categories.forEachIndexed { index, tab ->
                    TextButton(onClick = {
                        selectedTab.intValue = index
                        onSelectPlatform(null)
                    }) {
                        Text(
                            tab.name,
                            color = if (selectedTab.intValue == index) colors.brand else colors.textSecondary,
                        )
                    }
                }
            }
        },
        content = {
            // The count is shown only while a platform is selected and its override differs in
            // at least one field.
            if (platform != null && changedCount > 0) {
                Text(changedCount.toString(), color = colors.textSecondary)
            }
            // The category's rules, or the selected platform's override, with their editors;
            // the platform chips and the note on an empty rule set are FilterScreenContent's.
            FilterScreenContent(
                viewModel = vm,
                config = vm.language(),
                filters = activeRules,
                previousFilters = resolvedRules,
                platform = platform,
                category = category,
                options = ArrayList(available),
                theme = colors,
                onSelect = { selected -> onSelectPlatform(selected as Platform?) },
                stopLimit = 0,
                tag = profileId,
            )
        },
    )
}

/**
 * One slider row: a label, then a slider over [editor]'s range that reports
 * values snapped to the editor's step through [onChange].
 */
@Composable
internal fun WeightedRow(
    label: String,
    value: Double,
    editor: RangeEditor,
    onChange: (Double) -> Unit,
) {
    val colors = LocalGkColors.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            modifier = Modifier.widthIn(min = 76.dp),
            color = colors.textSecondary,
            style = LocalAppTypography.current.body,
        )
        Spacer(Modifier.width(14.dp))
        GkSlider(
            value = value.toFloat(),
            onValueChange = { onChange((it / editor.step).roundToInt() * editor.step) },
            valueRange = editor.range.start.toFloat()..editor.range.endInclusive.toFloat(),
            step = editor.step.toFloat(),
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Applies [transform] to the profile's rules for [category], or to its override for
 * [platform] (seeded from the category rules) when one is given.
 */
internal fun updateCriteria(
    vm: GkViewModel,
    profileId: String,
    category: Category,
    platform: Platform?,
    transform: (RuleSet) -> RuleSet,
) {
    // A profile id that is not in the list makes the update a no-op.
    val i = vm.profiles.indexOfFirst { it.id == profileId }
    if (i < 0) return
    val old = vm.profiles[i]
    val updated = if (platform != null) {
        // An override is seeded from the existing override, then the given category's rules, then
        // an empty RuleSet. So the first edit of a platform starts from its category's values.
        val base = old.overrides[platform]
            ?: old.categoryRules[category]
            ?: RuleSet()
        // Map plus returns a new map with this platform's entry replaced, and copy builds a new
        // profile rather than changing the old one.
        old.copy(overrides = old.overrides + (platform to transform(base)))
    } else {
        val base = old.categoryRules[category] ?: RuleSet()
        old.copy(categoryRules = old.categoryRules + (category to transform(base)))
    }
    // Writing the new profile back at the same index replaces it in the view model's list, which
    // is the change the screens read from.
    vm.profiles[i] = updated
}

/**
 * Criteria that are lists or flags return their fields directly. All others go through
 * numericValue. A null result is what the rules screen treats as "not set".
 */
internal fun getCriterionValue(
    rules: RuleSet,
    criterion: RuleKind
): Any? = when (criterion) {
    RuleKind.RIDE_TYPE -> rules.allowedRideTypes
    RuleKind.MAX_STOPS -> rules.maxStops
    RuleKind.MERCHANT -> rules.avoidedMerchants
    RuleKind.LOADING_HELP -> rules.loadingHelpRequired
    else -> NutrientFilters.getKindValue(rules, criterion)
}

/**
 * Fails with IllegalArgumentException when UnitConversion has no editor range for the criterion in
 * this unit.
 */
internal fun createRangeEditor(
    unit: DistanceUnit,
    criterion: RuleKind,
    formatter: (Double) -> String
): RangeEditor {
    // The range's min, max and step are in the given distance unit, so the slider edits values
    // already converted to that unit.
    val range = UnitConversion.stepRangeFor(criterion, unit)
        ?: throw IllegalArgumentException(
            "No editor range for $criterion"
        )
    // Stored values are converted into the unit for the slider and back for storing, both
    // through UnitConversion with the same unit.
    return RangeEditor(
        range.min..range.max,
        range.step,
        { value: Double -> UnitConversion.fromBaseUnit(criterion, value, unit) },
        formatter,
        { value: Double -> UnitConversion.toBaseUnit(criterion, value, unit) },
    )
}
