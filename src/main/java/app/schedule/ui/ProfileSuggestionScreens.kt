/*
 * Builds the Compose screens for a wizard that suggests a profile, plus the small chips, rows and
 * sheets those screens share. ProfileSuggestionDialog is the entry point: on each recomposition it
 * reads ProfileSuggestionState and ProfilesViewModel and shows exactly one sheet, in a fixed
 * priority order. The wizard steps (goal, days and time slots, distance) read `suggestion.draft`
 * and report clicks back through callbacks on the state object. These screens hold no data of
 * their own apart from the pending change and the undo flag, so what is shown always follows the
 * suggestion state. Theme colours and typography come from the composition locals LocalAppColors
 * and LocalAppTypography.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.gk.state.GkViewModel
import app.icons.AppIcons
import app.location2.Goal
import app.location2.SuggestionError
import app.location2.SuggestionHistory
import app.location2.SuggestionsViewModel
import app.location2.Tile
import app.location2.allowHistory
import app.location2.declineHistory
import app.location2.dismissHistoryNotice
import app.location2.dismissHistoryPrompt
import app.location2.dismissOutcome
import app.location2.dismissResult
import app.location2.draft
import app.location2.editSuggestion
import app.location2.generate
import app.location2.onDayClick
import app.location2.onGoalClick
import app.location2.onTimeSlotClick
import app.location2.retryOutcome
import app.location2.selectAllTimeSlots
import app.offers.Category
import app.offers.OfferCategories
import app.offers.RuleKind
import app.offers.RuleProfile
import app.offers.RuleSet
import app.offers.SliderSpec
import app.offers.VehicleListOps
import app.rules.rememberTimeFormat
import app.simulate.SimulationResult
import app.simulate.Simulator
import app.simulate.Source
import app.simulate.SuggestionGoal
import app.simulate.TimeSlot
import app.ui.NutrientFilters
import app.ui.components.GkCard
import java.time.DayOfWeek
import kotlin.math.roundToInt
import app.offers.DistanceUnit
import model.TripMode
import app.location2.SuggestionResult
import app.ui.theme.LocalAppColors
import app.ui.theme.LocalAppTypography

/**
 * Holds the icon built by WorkspacePremiumIcon. It starts as null, is filled on first access and
 * is then returned on every later access; setting it back to null makes the next access build the
 * icon again.
 */
var workspacePremiumCache: ImageVector? = null

/**
 * Picks the label and background colour from the trip mode. TO_PICKUP and AT_PICKUP get their own
 * entries, and every other mode falls to the on-trip label and colour.
 */
@Composable
fun ModeLabel(mode: TripMode) {
    val colors = LocalAppColors.current
    val (labelRes, background) = when (mode) {
        TripMode.TO_PICKUP -> R.string.trip_mode_to_pickup to colors.statusEnRoute
        TripMode.AT_PICKUP -> R.string.trip_mode_at_pickup to colors.consider.color
        else -> R.string.trip_mode_on_trip to colors.brand
    }
    Box(
        Modifier
            .height(24.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(background)
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(stringResource(labelRes), color = colors.statusEnRouteText, style = LocalAppTypography.current.labelSmall)
    }
}

/**
 * Card-like selectable row shared by the goal options and the time slots. A selected row gets a
 * 2dp accent border on the accent container, and an unselected row gets a 1dp outline on the
 * surface colour. It is exposed to accessibility as a radio button, and minHeight is a plain Int
 * turned into dp, with a default of 82.
 */
@Composable
fun SuggestionRow(
    selected: Boolean,
    onClick: () -> Unit,
    tag: String,
    modifier: Modifier = Modifier,
    minHeight: Int = 82,
    content: @Composable () -> Unit,
) {
    val colors = LocalAppColors.current
    val shape = RoundedCornerShape(20.dp)
    Row(
        modifier
            .fillMaxWidth()
            .heightIn(min = minHeight.dp)
            .clip(shape)
            .background(if (selected) colors.brandContainer else colors.surface)
            .border(
                if (selected) 2.dp else 1.dp,
                if (selected) colors.accent else colors.outline,
                shape,
            )
            .clickable(role = Role.RadioButton, onClick = onClick)
            .padding(16.dp)
            .testTag(tag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

/**
 * Wraps ApplyConfirmContent in a sheet. The dismiss callback goes to the sheet and is also handed
 * to the content, so the content can offer its own dismiss action.
 */
@Composable
fun ApplyConfirmSheet(change: PendingChange, profileName: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val colors = LocalAppColors.current
    AppSheet(title = stringResource(2131887111), onDismiss = onDismiss) {
        ApplyConfirmContent(colors, change, profileName, onConfirm, onDismiss)
    }
}

@Composable
fun IconLabel(icon: ImageVector, tint: Color, text: String) {
    Row(verticalAlignment = Alignment.Top) {
        Icon(icon, null, Modifier.padding(top = 2.dp).size(16.dp), tint = tint)
        Spacer(Modifier.width(8.dp))
        Text(text, color = LocalAppColors.current.textSecondary, style = LocalAppTypography.current.body)
    }
}

/**
 * Both answers are placed in the sheet footer, so they stay apart from the body text, which is
 * built from `days`.
 */
@Composable
fun HistoryPromptSheet(days: Int, onDismiss: () -> Unit, onAccept: () -> Unit, onDecline: () -> Unit) {
    val colors = LocalAppColors.current
    AppSheet(
        title = stringResource(2131887111),
        onDismiss = onDismiss,
        footer = { HistoryPromptButtons(onAccept = onAccept, onDecline = onDecline) },
    ) {
        HistoryPromptBody(colors, days)
    }
}

/**
 * Every visual choice is made from `outcome.ordinal`, meaning the position of the outcome in its
 * enum declaration. Positions 0 to 2 each get an icon, background, tint, title and message, and
 * any other position throws NoWhenBranchMatchedException. `count` is used only as the format
 * argument of the message for position 2.
 */
@Composable
fun OutcomeSheet(
    outcome: SuggestionError,
    count: Int,
    onDismiss: () -> Unit,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    onSeeProfiles: () -> Unit,
) {
    val colors = LocalAppColors.current
    val icon = when (outcome.ordinal) {
        0 -> AppIcons.outcomeNeutral
        1 -> AppIcons.outcomeCaution
        2 -> AppIcons.outcomeAccent
        else -> throw NoWhenBranchMatchedException()
    }
    val background = when (outcome.ordinal) {
        0 -> colors.control
        1 -> colors.consider.container
        2 -> colors.brandContainer
        else -> throw NoWhenBranchMatchedException()
    }
    val tint = when (outcome.ordinal) {
        0 -> colors.textSecondary
        1 -> colors.consider.content
        2 -> colors.brandText
        else -> throw NoWhenBranchMatchedException()
    }
    val titleRes = when (outcome.ordinal) {
        0 -> 2131887010
        1 -> 2131887014
        2 -> 2131887007
        else -> throw NoWhenBranchMatchedException()
    }
    val title = stringResource(titleRes)
    val message = when (outcome.ordinal) {
        0 -> stringResource(2131887009)
        1 -> stringResource(2131887013)
        2 -> stringResource(2131887006, count)
        else -> throw NoWhenBranchMatchedException()
    }
    AppSheet(title = stringResource(2131887111), onDismiss = onDismiss) {
        OutcomeContent(colors, background, title, message, onPrimary, outcome, onSeeProfiles, onSecondary, icon, tint)
    }
}

/**
 * The per-distance option swaps its title resource when the unit is MI, so the wording follows the
 * user's unit. The rows appear in the order of the `goals` list.
 */
@Composable
fun GoalSection(suggestion: SuggestionsViewModel, unit: DistanceUnit) {
    TitleWithSubtitle(stringResource(2131887084), stringResource(2131887083))
    val goals = listOf(
        Triple(SuggestionGoal.PER_HOUR, 2131887080, 2131887079),
        Triple(SuggestionGoal.PER_DISTANCE, if (unit == DistanceUnit.MI) 2131887082 else 2131887081, 2131887078),
        Triple(SuggestionGoal.LESS_DRIVING, 2131887077, 2131887076),
    )
    val icons = mapOf(
        SuggestionGoal.PER_HOUR to AppIcons.goalPerHour,
        SuggestionGoal.PER_DISTANCE to AppIcons.goalPerDistance,
        SuggestionGoal.LESS_DRIVING to AppIcons.goalLessDriving,
    )
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for ((goal, titleRes, descriptionRes) in goals) {
            val selected = suggestion.draft.goal == goal
            // `selected` is passed into onGoalClick so the state can decide what a click on a row
            // that is already chosen should do. The test tag uses the enum name, for example
            // "profile_suggestion_goal_PER_HOUR".
            SuggestionRow(
                selected = selected,
                onClick = { suggestion.onGoalClick(goal, selected) },
                tag = "profile_suggestion_goal_" + goal.name,
                content = { GoalOptionContent(selected, icons, goal, titleRes, descriptionRes) },
            )
        }
    }
}

/**
 * Gives the notice sheet a single footer button, which ends in the same onDismiss callback as the
 * sheet itself.
 */
@Composable
fun HistoryNoticeSheet(days: Int, onDismiss: () -> Unit) {
    val colors = LocalAppColors.current
    AppSheet(
        title = stringResource(2131887111),
        onDismiss = onDismiss,
        footer = { HistoryNoticeButton(onDismiss) },
    ) {
        HistoryNoticeBody(colors, days)
    }
}

/**
 * Wizard step that picks a distance through a slider card and a row of preset chips, both working
 * on the same range and value. When auto distance is on, a caption is added below the chips.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DistanceStep(suggestion: SuggestionsViewModel, unit: DistanceUnit, locale: Language) {
    val colors = LocalAppColors.current
    TitleWithSubtitle(stringResource(2131887090), stringResource(2131887089))
    // Slider bounds, step and default value per distance unit
    val range = when (unit.ordinal) {
        0 -> SliderSpec(1.0, 12.0, 0.5, 4.0)
        1 -> SliderSpec(0.5, 7.5, 0.5, 2.5)
        else -> throw NoWhenBranchMatchedException()
    }
    val draft = suggestion.draft
    val distanceAuto = draft.anyPickup
    val stored = draft.maxPickupKm
    // The stored distance is divided by `unit.factor` and then passed through
    // DistanceUnit.roundToStep with the range's 0.5 step. With no stored distance the default is
    // used: 4.0 for ordinal 0 and 2.5 for ordinal 1. The value is not clamped to the range here.
    val value = if (stored != null) {
        VehicleListOps.roundToStep(stored / unit.kmPerUnit, range.step)
    } else {
        range.suggested
    }
    GkCard(
        cornerRadius = 22.dp,
        color = colors.surface2,
        borderColor = null,
        contentPadding = PaddingValues(18.dp),
    ) {
        DistanceSliderContent(colors, distanceAuto, unit, value, locale, suggestion, range)
    }
    Spacer(Modifier.height(16.dp))
    Text(stringResource(2131887088), color = colors.textTertiary, style = LocalAppTypography.current.label)
    Spacer(Modifier.height(8.dp))
    // FlowRow wraps the preset chips onto new lines when they don't fit. The 8dp spacing applies
    // both across and between lines.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        DistancePresetChips(unit, distanceAuto, suggestion, locale, draft, range)
    }
    if (distanceAuto) {
        Spacer(Modifier.height(10.dp))
        Text(stringResource(2131887086), color = colors.textTertiary, style = LocalAppTypography.current.caption)
    }
}

/**
 * `vm.settings.value` is read during composition, so a change in the premium flag recomposes the
 * sheet and the footer buttons. The profile is taken from the result's proposal and passed on to
 * the content.
 */
@Composable
fun ResultSheet(
    vm: GkViewModel,
    result: SuggestionResult,
    isSaving: Boolean,
    acceptedCount: Int,
    rejectedCount: Int,
    onDismiss: () -> Unit,
    onApply: () -> Unit,
    onAdjust: () -> Unit,
    onClose: () -> Unit,
) {
    val colors = LocalAppColors.current
    val locale = vm.language()
    val unit = vm.distanceUnit()
    val profile = result.suggested.profile
    val dateTexts = rememberTimeFormat()
    val settings = vm
    AppSheet(
        title = stringResource(2131887075),
        onDismiss = onDismiss,
        footer = { ResultButtons(settings.isPremium(), onApply, onAdjust, onClose) },
    ) {
        ResultContent(result, isSaving, locale, unit, colors, profile, dateTexts, acceptedCount, rejectedCount)
    }
}

/**
 * Shows the entry card, or, once dismissed, an undo bar. `showUndo` is the only local state, and
 * it is shared with SuggestionEntryContent.
 */
@Composable
fun SuggestionEntry(
    dismissed: Boolean,
    summary: SuggestionHistory?,
    highlighted: Boolean,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
    onUndo: () -> Unit,
    modifier: Modifier,
) {
    val colors = LocalAppColors.current
    val showUndo = remember { mutableStateOf(false) }
    // The effect is keyed on the flag's value, so every flip cancels the running hideUndoLater
    // call and starts a new one with the current value.
    LaunchedEffect(showUndo.value) {
        hideUndoLater(showUndo)
    }
    // When dismissed and the undo flag is false, nothing is drawn. The early return also skips the
    // card.
    if (dismissed) {
        if (showUndo.value) {
            Row(
                modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(colors.surface2)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(2131887001),
                    Modifier.weight(1f),
                    color = colors.textPrimary,
                    style = LocalAppTypography.current.body,
                )
                Text(
                    stringResource(2131887005),
                    Modifier
                        .heightIn(min = 48.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .clickable(role = Role.Button) {
                            // The undo callback runs first and the bar is hidden after it, so the
                            // next recomposition draws whatever the new `dismissed` value calls
                            // for.
                            onUndo()
                            showUndo.value = false
                        }
                        .padding(horizontal = 12.dp, vertical = 14.dp)
                        .testTag("profile_suggestion_entry_undo"),
                    color = colors.brandText,
                    style = LocalAppTypography.current.labelLarge,
                )
            }
        }
        return
    }
    // A highlighted entry switches both the container and the border to the accent colours.
    GkCard(
        modifier = modifier.fillMaxWidth().testTag("profile_suggestion_entry"),
        cornerRadius = 22.dp,
        color = if (highlighted) colors.brandContainer else colors.surface,
        borderColor = if (highlighted) colors.brandBorder else colors.lineSoft,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
    ) {
        SuggestionEntryContent(highlighted, onOpen, colors, onDismiss, summary, showUndo)
    }
}

/**
 * Chooses one sheet per recomposition, in this order: confirm a pending change, result, history
 * prompt, history notice, outcome, and finally the wizard. An earlier match hides all the later
 * ones even when their flags are set.
 */
@Composable
fun ProfileSuggestionDialog(
    vm: GkViewModel,
    suggestion: SuggestionsViewModel,
    onClose: () -> Unit,
    onAdjust: (RuleProfile) -> Unit,
    onSeeProfiles: () -> Unit,
) {
    // This local state holds the change waiting for confirmation. It is set by the result sheet's
    // apply action and cleared on confirm.
    val pendingChange = remember { mutableStateOf<PendingChange?>(null) }
    val title = stringResource(2131887051)
    val goalLabels = mapOf(
        SuggestionGoal.PER_HOUR to stringResource(2131887054),
        SuggestionGoal.PER_DISTANCE to stringResource(2131887053),
        SuggestionGoal.LESS_DRIVING to stringResource(2131887052),
    )
    val unit = vm.distanceUnit()
    val result = suggestion.result
    val summary = suggestion.loadedHistory
    // Falls back to 30 days when there is no summary yet or its historyDays is null. The same
    // value goes to the prompt, the notice and the wizard.
    val days = summary?.windowDays ?: 30
    if (pendingChange.value != null) {
        // On confirm the change is applied, then the pending state is cleared, then the dialog
        // closes. Dismissing the confirm sheet also calls onClose, so it closes everything rather
        // than going back to the result.
        ApplyConfirmSheet(
            change = pendingChange.value!!,
            profileName = result?.suggested?.profile?.name ?: "",
            onConfirm = {
                pendingChange.value?.let { vm.applyChange(it, suggestion) }
                pendingChange.value = null
                onClose()
            },
            onDismiss = onClose,
        )
    } else if (result != null) {
        // Dismissing the result calls dismissResult on the state, while the footer's close button
        // calls onClose directly.
        ResultSheet(
            vm = vm,
            result = result,
            isSaving = suggestion.busy,
            acceptedCount = result.simulation?.candidate?.accepted ?: 0,
            rejectedCount = result.simulation?.let { it.replayedOffers - it.candidate.accepted } ?: 0,
            onDismiss = { suggestion.dismissResult() },
            onApply = { pendingChange.value = vm.prepareChange(result) },
            onAdjust = { vm.adjustResult(result, onAdjust, onSeeProfiles, suggestion) },
            onClose = onClose,
        )
    } else if (suggestion.showHistoryPrompt.value) {
        HistoryPromptSheet(
            days = days,
            onDismiss = { suggestion.dismissHistoryPrompt() },
            onAccept = { vm.allowHistory(suggestion) },
            onDecline = { vm.declineHistory(suggestion) },
        )
    } else if (suggestion.showHistoryNotice.value) {
        HistoryNoticeSheet(days = days, onDismiss = { suggestion.dismissHistoryNotice() })
    } else {
        val outcome = suggestion.lastError
        if (outcome != null) {
            // Seeing the profiles resets the suggestion state first and only then navigates, so
            // the wizard starts from an empty state next time.
            OutcomeSheet(
                outcome = outcome,
                count = suggestion.appliedCount.value,
                onDismiss = { suggestion.dismissOutcome() },
                onPrimary = { suggestion.retryOutcome() },
                onSecondary = { suggestion.editSuggestion() },
                onSeeProfiles = {
                    suggestion.reset()
                    onSeeProfiles()
                },
            )
        } else {
            // A local function that captures the goal labels, the title and the unit resolved in
            // this composition. The wizard only receives it as a reference.
            fun generate() {
                suggestion.generate(vm, goalLabels, title, unit)
            }
            WizardSheet(suggestion, unit, vm.language(), days, suggestion.busy || suggestion.loading, onClose, ::generate)
        }
    }
}

/**
 * Dismissing the sheet calls reset on the suggestion before onClose, so drafts are discarded. The
 * current step decides both the body and the footer buttons.
 */
@Composable
fun WizardSheet(
    suggestion: SuggestionsViewModel,
    unit: DistanceUnit,
    locale: Language,
    historyDays: Int,
    isSaving: Boolean,
    onClose: () -> Unit,
    onGenerate: () -> Unit,
) {
    val colors = LocalAppColors.current
    val step = suggestion.goal
    val stepCount = Goal.entries.size
    AppSheet(
        title = stringResource(2131887111),
        onDismiss = {
            suggestion.reset()
            onClose()
        },
        footer = { WizardButtons(suggestion, onGenerate, step, colors) },
    ) {
        WizardStepContent(step, onGenerate, colors, stepCount, suggestion, unit, locale, isSaving, historyDays)
    }
}

/**
 * An outlined circle that gets a filled 12dp inner dot when selected.
 */
@Composable
fun SelectionDot(selected: Boolean) {
    val colors = LocalAppColors.current
    Box(
        Modifier
            .size(24.dp)
            .clip(CircleShape)
            .border(2.dp, if (selected) colors.accent else colors.lineSoft, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) {
            Box(Modifier.size(12.dp).clip(CircleShape).background(colors.accent))
        }
    }
}

/**
 * Wizard step for weekdays and time slots. `draft` is read once and passed into every click
 * handler together with the item's current selected state.
 */
@Composable
fun DaySelector(suggestion: SuggestionsViewModel) {
    val colors = LocalAppColors.current
    val dateTexts = rememberTimeFormat()
    TitleWithSubtitle(stringResource(2131887100), stringResource(2131887099))
    val draft = suggestion.draft
    Text(stringResource(2131887092), color = colors.textTertiary, style = LocalAppTypography.current.label)
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // DayOfWeek.entries runs from Monday to Sunday. Each chip has weight 1f, so the seven days
        // share the width equally.
        for (day in DayOfWeek.entries) {
            val selected = draft.days.contains(day)
            Box(
                Modifier
                    .weight(1f)
                    .height(48.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (selected) colors.accent else colors.surface2)
                    .clickable(role = Role.Checkbox) { suggestion.onDayClick(draft, selected, day) }
                    .testTag("profile_suggestion_day_" + day.name),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    dateTexts.shortDayName(day),
                    color = if (selected) colors.onBrand else colors.textPrimary,
                    style = LocalAppTypography.current.labelMedium,
                )
            }
        }
    }
    Spacer(Modifier.height(18.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(2131887098),
            Modifier.weight(1f),
            color = colors.textTertiary,
            style = LocalAppTypography.current.label,
        )
        // The select-all button is enabled only when no slot is picked yet and at least one day
        // is. For example, 2 days with 0 slots enables it, and 2 days with 1 slot disables it.
        androidx.compose.material3.TextButton(
            enabled = draft.slots.isEmpty() && draft.days.isNotEmpty(),
            onClick = { suggestion.selectAllTimeSlots(draft) },
            modifier = Modifier.testTag("profile_suggestion_all_slots"),
        ) { Text(stringResource(2131887091), color = colors.brandText) }
    }
    Spacer(Modifier.height(8.dp))
    val slotLabels = mapOf(
        TimeSlot.MORNING to 2131887096,
        TimeSlot.MIDDAY to 2131887095,
        TimeSlot.EVENING to 2131887093,
        TimeSlot.NIGHT to 2131887097,
    )
    // Time slots are laid out two per row
    for (slots in TimeSlot.entries.chunked(2)) {
        // Each slot has weight 1f inside its row, so the two slots of a pair split the width.
        Row(Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            for (slot in slots) {
                val selected = draft.slots.contains(slot)
                SuggestionRow(
                    selected = selected,
                    onClick = { suggestion.onTimeSlotClick(draft, selected, slot) },
                    tag = "profile_suggestion_slot_" + slot.name,
                    modifier = Modifier.weight(1f),
                    minHeight = 84,
                    content = { TimeSlotContent(slotLabels, slot, colors, dateTexts) },
                )
            }
        }
    }
}

/**
 * Compact tile showing a metric's label, its value and an optional change badge and note. A null
 * value is shown as an em dash.
 */
@Composable
fun MetricTile(metric: Tile, locale: Language, modifier: Modifier) {
    val colors = LocalAppColors.current
    Column(
        modifier
            .clip(RoundedCornerShape(14.dp))
            .background(colors.surface2)
            .padding(horizontal = 11.dp, vertical = 9.dp),
    ) {
        Text(metric.label, color = colors.textTertiary, maxLines = 1, style = LocalAppTypography.current.caption)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                metric.value ?: "\u2014",
                Modifier.weight(1f, fill = false),
                color = colors.textPrimary,
                maxLines = 1,
                style = LocalAppTypography.current.titleMedium.copy(fontSize = 18.sp),
            )
            val change = metric.delta
            if (change != null) {
                val changeValue = change
                Spacer(Modifier.width(6.dp))
                // `change` is a fraction. For example, 0.125 becomes 13 after ×100 and roundToInt,
                // and is shown as "+" plus the formatted 13. Zero and negative values get no plus
                // sign and use the neutral colours, so -0.05 becomes -5.
                val positive = changeValue > 0.0
                val percent = (changeValue * 100).roundToInt()
                val tone = colors.good
                Box(
                    Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .background(if (positive) tone.container else colors.surface)
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                ) {
                    Text(
                        (if (positive) "+" else "") + LocaleFormats.formatWithSuffix(percent, locale),
                        color = if (positive) tone.content else colors.textSecondary,
                        style = LocalAppTypography.current.labelSmall,
                    )
                }
            }
        }
        val note = metric.current
        if (note != null) {
            Text(
                stringResource(2131887065, note),
                color = colors.textTertiary,
                maxLines = 1,
                style = LocalAppTypography.current.caption,
            )
        }
    }
}

/**
 * Tagged card that passes the simulation result, unit and locale to SimulationContent.
 */
@Composable
fun SimulationCard(result: SimulationResult, locale: Language, unit: DistanceUnit) {
    val colors = LocalAppColors.current
    GkCard(
        modifier = Modifier.testTag("profile_suggestion_simulation"),
        cornerRadius = 20.dp,
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
    ) {
        SimulationContent(result, colors, unit, locale)
    }
}

/**
 * Only SuggestionSource.AI gets the AI colours and label. Every other source is shown with the
 * manual label.
 */
@Composable
fun SourceLabel(source: Source) {
    val colors = LocalAppColors.current
    val isAi = source == Source.AI
    Box(
        Modifier
            .height(26.dp)
            .clip(RoundedCornerShape(13.dp))
            .background(if (isAi) colors.humanContainer else colors.surface2)
            .border(1.dp, if (isAi) colors.humanBorder else colors.lineSoft, RoundedCornerShape(13.dp))
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(if (isAi) R.string.profile_source_ai else R.string.profile_source_manual),
            color = if (isAi) colors.humanText else colors.textSecondary,
            style = LocalAppTypography.current.labelSmall,
        )
    }
}

/**
 * Emits its four children into the caller's layout instead of its own container, so a Column
 * caller stacks them. It always ends with an 18dp gap.
 */
@Composable
fun TitleWithSubtitle(title: String, subtitle: String) {
    Text(title, color = LocalAppColors.current.textPrimary, style = LocalAppTypography.current.title)
    Spacer(Modifier.height(6.dp))
    Text(subtitle, color = LocalAppColors.current.textSecondary, style = LocalAppTypography.current.body)
    Spacer(Modifier.height(18.dp))
}

/**
 * Builds (label, formatted limit) pairs for the filter keys shown by a trip mode. It is composable
 * only because the labels come from stringResource.
 */
@Composable
fun limitSummaries(
    mode: Category,
    limits: RuleSet,
    locale: Language,
    unit: DistanceUnit,
): ArrayList<Pair<String, String>> {
    val labels = mapOf(
        RuleKind.MIN_PRICE to stringResource(2131887234),
        RuleKind.MIN_PER_KM to stringResource(2131887231, unit.label),
        RuleKind.MIN_PER_MIN to stringResource(2131887233),
        RuleKind.MAX_PICKUP to stringResource(2131887226),
        RuleKind.MAX_TRIP_DISTANCE to stringResource(2131887229),
        RuleKind.MAX_DURATION to stringResource(2131887225),
        RuleKind.MAX_STOPS to stringResource(2131887228),
    )
    // Keeps the order returned by filterKeysFor, dropping keys outside suggestionFilterKeys and
    // keys without a label. This makes the later getValue lookup always succeed.
    val keys = OfferCategories.kindsFor(mode).filter { it in Simulator.tunableRules && labels.containsKey(it) }
    val summaries = ArrayList<Pair<String, String>>()
    for (key in keys) {
        // Keys with no limit set are skipped, so an empty FilterValues gives an empty list.
        val limit = NutrientFilters.getKindValue(limits, key) ?: continue
        // The format is chosen by key ordinal. Ordinals 0 and 2 are money with 2 decimals, 1 is
        // price per distance, 3 and 16 are distance, and 6 is minutes rounded to a whole number.
        // Any other key shows the limit rounded to an Int, so 2.6 shows as "3".
        val text = when (key.ordinal) {
            0 -> LocaleFormats.formatMoney(limit, 2, locale)
            1 -> LocaleFormats.formatRate(limit, locale, unit)
            2 -> LocaleFormats.formatMoney(limit, 2, locale)
            3 -> LocaleFormats.formatQuantity(limit, locale, unit)
            6 -> LocaleFormats.formatMinutes(limit.roundToInt(), locale)
            16 -> LocaleFormats.formatQuantity(limit, locale, unit)
            else -> limit.roundToInt().toString()
        }
        summaries.add(labels.getValue(key) to text)
    }
    return summaries
}

/**
 * The vector is built only on the first access. It is then kept in workspacePremiumCache, and
 * later reads return that same instance.
 */
val WorkspacePremiumIcon: ImageVector
    get() {
        workspacePremiumCache?.let { return it }
        val icon = ImageVector.Builder(
            name = "Outlined.WorkspacePremium",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // The path is filled with solid black. The Icon composable applies its own tint when
            // it draws the vector.
            path(fill = SolidColor(Color.Black)) {
                moveTo(9.68f, 13.69f)
                lineTo(12.0f, 11.93f)
                lineToRelative(2.31f, 1.76f)
                lineToRelative(-0.88f, -2.85f)
                lineTo(15.75f, 9.0f)
                horizontalLineToRelative(-2.84f)
                lineTo(12.0f, 6.19f)
                lineTo(11.09f, 9.0f)
                horizontalLineTo(8.25f)
                lineToRelative(2.31f, 1.84f)
                lineTo(9.68f, 13.69f)
                close()
                moveTo(20.0f, 10.0f)
                curveToRelative(0.0f, -4.42f, -3.58f, -8.0f, -8.0f, -8.0f)
                reflectiveCurveToRelative(-8.0f, 3.58f, -8.0f, 8.0f)
                curveToRelative(0.0f, 2.03f, 0.76f, 3.87f, 2.0f, 5.28f)
                verticalLineTo(23.0f)
                lineToRelative(6.0f, -2.0f)
                lineToRelative(6.0f, 2.0f)
                verticalLineToRelative(-7.72f)
                curveTo(19.24f, 13.87f, 20.0f, 12.03f, 20.0f, 10.0f)
                close()
                moveTo(12.0f, 4.0f)
                curveToRelative(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
                reflectiveCurveToRelative(-2.69f, 6.0f, -6.0f, 6.0f)
                reflectiveCurveToRelative(-6.0f, -2.69f, -6.0f, -6.0f)
                reflectiveCurveTo(8.69f, 4.0f, 12.0f, 4.0f)
                close()
                moveTo(12.0f, 19.0f)
                lineToRelative(-4.0f, 1.02f)
                verticalLineToRelative(-3.1f)
                curveTo(9.18f, 17.6f, 10.54f, 18.0f, 12.0f, 18.0f)
                reflectiveCurveToRelative(2.82f, -0.4f, 4.0f, -1.08f)
                verticalLineToRelative(3.1f)
                lineTo(12.0f, 19.0f)
                close()
            }
        }.build()
        workspacePremiumCache = icon
        return icon
    }
