/*
 * The parts of the profile suggestion wizard that ProfileSuggestionScreens lays out: the sheet
 * frame, each step's rows, the result with its replay of the recorded offers, the confirmation, the
 * history prompt and notice, the failure card, and SuggestionPanelHost, the screen of the
 * rules/suggestion route (AppRouteContent 8), which runs ProfileSuggestionDialog over the shared
 * GkViewModel and the screen's SuggestionsViewModel. Applying a suggestion adds it as a profile
 * (PendingChange), enabled, under a new id.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.gk.state.GkViewModel
import app.icons.AppIcons
import app.icons.ButtonWithIconAndText
import app.location2.Goal
import app.location2.SuggestionError
import app.location2.SuggestionErrorCard
import app.location2.SuggestionGauge
import app.location2.SuggestionHistory
import app.location2.SuggestionLoadingContent
import app.location2.SuggestionResult
import app.location2.SuggestionsViewModel
import app.location2.Tile
import app.location2.back
import app.location2.draft
import app.location2.onRadiusChange
import app.location2.setAnyPickup
import app.offers.DistanceUnit
import app.offers.OfferCategories
import app.offers.RuleProfile
import app.offers.SliderSpec
import app.rules.TimeFormatter
import app.simulate.SimulationResult
import app.simulate.SuggestionAnswers
import app.simulate.SuggestionGoal
import app.simulate.TimeSlot
import app.ui.PaywallSheet
import app.ui.components.PrimaryButton
import app.ui.theme.GkColors
import app.ui.theme.LocalAppColors
import app.ui.theme.LocalAppTypography
import java.util.UUID
import kotlinx.coroutines.delay

/** A suggested profile waiting for the confirmation that adds it. */
data class PendingChange(val profile: RuleProfile)

/** The suggestion as a new profile of its own: a new id, enabled. */
fun GkViewModel.prepareChange(result: SuggestionResult): PendingChange =
    PendingChange(result.suggested.profile.copy(id = "p-" + UUID.randomUUID().toString().substring(0, 8), enabled = true))

/** Adds the confirmed profile (after the others) and counts it as applied. */
fun GkViewModel.applyChange(change: PendingChange, suggestion: SuggestionsViewModel) {
    /**
     * Adds the profile only when no profile has its id yet, so applying the same PendingChange
     * twice leaves one copy, and a new profile goes at the end of the list. Each call of
     * prepareChange makes a fresh id, so preparing one result twice and applying both gives two
     * profiles.
     */
    if (profiles.none { it.id == change.profile.id }) profiles.add(change.profile)
    /**
     * The applied count goes up by one on each call, whether or not the add above took place.
     */
    suggestion.appliedCount.value = suggestion.appliedCount.value + 1
}

/** Adds the suggestion as a profile and opens its rules to adjust them. */
fun GkViewModel.adjustResult(
    result: SuggestionResult,
    onAdjust: (RuleProfile) -> Unit,
    onSeeProfiles: () -> Unit,
    suggestion: SuggestionsViewModel,
) {
    // Prepare, apply and reset run in that order, so the profile is already in the list when
    // onAdjust runs. A screen that looks it up by change.profile.id, such as rules/editor/{id},
    // finds it there. The id passed on is the new one from prepareChange, not the one in the
    // result.
    val change = prepareChange(result)
    applyChange(change, suggestion)
    suggestion.reset()
    onAdjust(change.profile)
}

/**
 * The rules/suggestion screen: the wizard's sheets over a plain screen. Closing the wizard goes
 * back; "see my profiles" opens the rules tab; adjusting opens the new profile's rules.
 */
@Composable
fun SuggestionPanelHost(
    vm: GkViewModel,
    suggestions: SuggestionsViewModel,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    onAddWaypoint: () -> Unit,
) {
    val colors = LocalAppColors.current
    // The Box only paints the background and carries the screen's test tag.
    // ProfileSuggestionDialog is emitted after it as a sibling, not inside it.
    Box(modifier = Modifier.fillMaxSize().background(colors.background).testTag("profile_suggestion_screen"))
    // Closing calls reset on the screen's SuggestionsViewModel before going back. Adjusting hands
    // the editor route with the new profile's id to onNavigate, and seeing profiles hands it
    // main/rules.
    ProfileSuggestionDialog(
        vm = vm,
        suggestion = suggestions,
        onClose = {
            suggestions.reset()
            onBack()
        },
        onAdjust = { profile -> onNavigate("rules/editor/${profile.id}") },
        onSeeProfiles = { onNavigate("main/rules") },
    )
}

/** A sheet with a title, the content and an optional footer of buttons. */
@Composable
internal fun AppSheet(
    title: String,
    onDismiss: () -> Unit,
    footer: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = LocalAppColors.current
    // The content lambda runs in PaywallSheet's column scope, which is what makes weight available
    // to the scrolling part below.
    PaywallSheet(onDismiss = onDismiss) {
        Text(title, color = colors.textTertiary, style = LocalAppTypography.current.sectionLabel)
        Spacer(Modifier.height(12.dp))
        // weight(1f, fill = false) lets the content take at most the height left after the title
        // and footer, yet shrink to fit short content. With verticalScroll, long content scrolls
        // while the title and footer stay in place.
        Column(
            modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
            content = content,
        )
        // Without a footer, neither the footer nor its 16 dp gap is drawn.
        if (footer != null) {
            Spacer(Modifier.height(16.dp))
            footer()
        }
    }
}

/**
 * Shows the confirmation before a suggested profile is added: a title naming it, a body, a confirm
 * button and a cancel button, each only calling back to the caller.
 */
@Composable
internal fun ApplyConfirmContent(
    colors: GkColors,
    change: PendingChange,
    profileName: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // A blank profileName (empty or only spaces) falls back to the pending profile's own name.
    // With profileName " " and a profile named Evenings, the title shows Evenings.
    Text(stringResource(R.string.profile_suggestion_confirm_title, profileName.ifBlank { change.profile.name }), color = colors.textPrimary, style = LocalAppTypography.current.title)
    Spacer(Modifier.height(8.dp))
    Text(stringResource(R.string.profile_suggestion_confirm_body), color = colors.textSecondary, style = LocalAppTypography.current.body)
    Spacer(Modifier.height(20.dp))
    PrimaryButton(
        text = stringResource(R.string.profile_suggestion_confirm),
        onClick = onConfirm,
        modifier = Modifier.testTag("profile_suggestion_confirm"),
    )
    Spacer(Modifier.height(10.dp))
    ButtonWithIconAndText(label = stringResource(R.string.common_cancel), onClick = onDismiss)
}

/**
 * Stacks the history prompt's two answers 10 dp apart: accepting is the primary button, declining
 * the secondary one.
 */
@Composable
internal fun HistoryPromptButtons(onAccept: () -> Unit, onDecline: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        PrimaryButton(
            text = stringResource(R.string.profile_suggestion_history_accept),
            onClick = onAccept,
            modifier = Modifier.testTag("profile_suggestion_history_accept"),
        )
        ButtonWithIconAndText(
            label = stringResource(R.string.profile_suggestion_history_decline),
            onClick = onDecline,
            modifier = Modifier.testTag("profile_suggestion_history_decline"),
        )
    }
}

/**
 * Shows the prompt's title and body, with days as the body string's format argument.
 */
@Composable
internal fun HistoryPromptBody(colors: GkColors, days: Int) {
    Text(stringResource(R.string.profile_suggestion_history_title), color = colors.textPrimary, style = LocalAppTypography.current.title)
    Spacer(Modifier.height(8.dp))
    Text(stringResource(R.string.profile_suggestion_history_body, days), color = colors.textSecondary, style = LocalAppTypography.current.body)
}

/**
 * Shows the notice's single OK button, which does nothing but call onDismiss.
 */
@Composable
internal fun HistoryNoticeButton(onDismiss: () -> Unit) {
    PrimaryButton(text = stringResource(R.string.choice_ok), onClick = onDismiss, modifier = Modifier.testTag("profile_suggestion_notice_ok"))
}

/**
 * Shows the notice's text, with days as its format argument.
 */
@Composable
internal fun HistoryNoticeBody(colors: GkColors, days: Int) {
    Text(stringResource(R.string.profile_suggestion_notice_body, days), color = colors.textSecondary, style = LocalAppTypography.current.body)
}

/**
 * Shows a failed outcome through SuggestionErrorCard, with the parameters renamed on the way:
 * onPrimary becomes onRetry, onSecondary becomes onDismiss, outcome becomes retryState and colors
 * becomes uiState.
 */
@Composable
internal fun OutcomeContent(
    colors: GkColors,
    background: Color,
    title: String,
    message: String,
    onPrimary: () -> Unit,
    outcome: SuggestionError,
    onSeeProfiles: () -> Unit,
    onSecondary: () -> Unit,
    icon: ImageVector,
    tint: Color,
) {
    SuggestionErrorCard(
        icon = icon,
        iconTint = tint,
        iconBg = background,
        title = title,
        message = message,
        retryState = outcome,
        onRetry = onPrimary,
        onViewProfiles = onSeeProfiles,
        onDismiss = onSecondary,
        uiState = colors,
    )
}

/** A goal option: its icon, title and description, and the selection dot. */
@Composable
internal fun GoalOptionContent(
    selected: Boolean,
    icons: Map<SuggestionGoal, ImageVector>,
    goal: SuggestionGoal,
    titleRes: Int,
    descriptionRes: Int,
) {
    val colors = LocalAppColors.current
    // getValue throws NoSuchElementException when icons has no entry for goal, so the map must
    // cover every goal offered. The icon and the 14 dp spacer go straight into the caller's
    // layout; only the texts and the dot share the Row below.
    Icon(icons.getValue(goal), contentDescription = null, modifier = Modifier.size(24.dp), tint = if (selected) colors.brand else colors.textSecondary)
    Spacer(Modifier.width(14.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the texts all the width left over, which pushes the selection dot to
        // the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(titleRes), color = colors.textPrimary, style = LocalAppTypography.current.itemTitle)
            Text(stringResource(descriptionRes), color = colors.textSecondary, style = LocalAppTypography.current.bodySmall)
        }
        Spacer(Modifier.width(10.dp))
        SelectionDot(selected)
    }
}

/** The pickup distance: "any distance" on or off, and the slider when off. */
@Composable
internal fun DistanceSliderContent(
    colors: GkColors,
    distanceAuto: Boolean,
    unit: DistanceUnit,
    value: Double,
    locale: Language,
    suggestion: SuggestionsViewModel,
    range: SliderSpec,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.profile_suggestion_any_distance),
            modifier = Modifier.weight(1f),
            color = colors.textPrimary,
            style = LocalAppTypography.current.body,
        )
        // The switch does not change distanceAuto itself. It calls setAnyPickup, and the switch
        // shows whatever distanceAuto the caller passes on the next composition.
        Switch(
            checked = distanceAuto,
            onCheckedChange = { suggestion.setAnyPickup(it) },
            modifier = Modifier.testTag("profile_suggestion_any_distance"),
        )
    }
    // The gauge is shown only while a limit is set, that is, while "any distance" is off.
    if (!distanceAuto) {
        Spacer(Modifier.height(10.dp))
        SuggestionGauge(value, false, colors, unit, locale, suggestion, range)
    }
}

/** Preset distances, in [unit], from the slider's range. */
@Composable
internal fun DistancePresetChips(
    unit: DistanceUnit,
    distanceAuto: Boolean,
    suggestion: SuggestionsViewModel,
    locale: Language,
    draft: SuggestionAnswers,
    range: SliderSpec,
) {
    val colors = LocalAppColors.current
    // Takes four candidates (min, suggested, the midpoint of suggested and max, and max), snaps
    // each to the nearest multiple of step, then drops duplicates. With min 1, suggested 5, max 20
    // and step 1, the midpoint 12.5 rounds up to 13, giving 1, 5, 13 and 20. When suggested equals
    // max, the last two collapse into one chip.
    val presets = listOf(range.min, range.suggested, (range.suggested + range.max) / 2, range.max)
        .map { Math.round(it / range.step) * range.step }
        .distinct()
    // A chip counts as selected only when "any distance" is off and the stored limit, kept in km
    // and divided by kmPerUnit, lies within 1e-6 of the chip. If kmPerUnit were 2, a stored 10 km
    // would select the chip 5. A null maxPickupKm selects no chip.
    presets.forEach { value ->
        val selected = !distanceAuto && draft.maxPickupKm?.let { Math.abs(it / unit.kmPerUnit - value) < 1e-6 } == true
        // The label gets the value back in km (value times kmPerUnit) together with the unit,
        // while a tap passes the value in the unit itself to onRadiusChange. Padding comes after
        // clickable, so the whole chip, padding included, takes taps.
        Text(
            LocaleFormats.formatQuantity(value * unit.kmPerUnit, locale, unit),
            modifier = Modifier
                .clip(RoundedCornerShape(17.dp))
                .background(if (selected) colors.textPrimary else colors.surface)
                .clickable { suggestion.onRadiusChange(value, unit) }
                .padding(horizontal = 14.dp, vertical = 8.dp)
                .testTag("profile_suggestion_distance_$value"),
            color = if (selected) colors.background else colors.textSecondary,
            style = LocalAppTypography.current.label,
        )
    }
}

/**
 * Stacks the result's actions 10 dp apart: apply always, adjust only on a paid plan, and a
 * full-width close.
 */
@Composable
internal fun ResultButtons(isPremium: Boolean, onApply: () -> Unit, onAdjust: () -> Unit, onClose: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        PrimaryButton(
            text = stringResource(R.string.profile_suggestion_apply),
            onClick = onApply,
            modifier = Modifier.testTag("profile_suggestion_apply"),
        )
        // Adjusting opens the rules editor of the new profile, which only a paid plan lets one keep
        // beside the others.
        if (isPremium) {
            ButtonWithIconAndText(
                label = stringResource(R.string.profile_suggestion_adjust),
                onClick = onAdjust,
                modifier = Modifier.testTag("profile_suggestion_adjust"),
            )
        }
        TextButton(onClick = onClose, modifier = Modifier.fillMaxWidth().testTag("profile_suggestion_close")) {
            Text(stringResource(R.string.choice_close), color = LocalAppColors.current.textSecondary)
        }
    }
}

/** The suggested profile: where it comes from, its limits per category, its schedule and the replay. */
@Composable
internal fun ResultContent(
    result: SuggestionResult,
    isSaving: Boolean,
    locale: Language,
    unit: DistanceUnit,
    colors: GkColors,
    profile: RuleProfile,
    dateTexts: TimeFormatter,
    acceptedCount: Int,
    rejectedCount: Int,
) {
    val type = LocalAppTypography.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The name takes the row's free width, so the source label stays at the row's end.
        Text(profile.name, modifier = Modifier.weight(1f).testTag("profile_suggestion_result_name"), color = colors.textPrimary, style = type.title)
        SourceLabel(result.suggested.source)
    }
    result.suggested.explanation?.let {
        Spacer(Modifier.height(6.dp))
        Text(it, color = colors.textSecondary, style = type.bodySmall)
    }
    Spacer(Modifier.height(12.dp))
    // Categories are walked in the order of OfferCategories.categories, not in the order of the
    // profile's map. A category with no rules in the profile, or whose limitSummaries come back
    // empty, gets no heading at all.
    OfferCategories.categories.forEach { category ->
        val rules = profile.categoryRules[category] ?: return@forEach
        val lines = limitSummaries(category, rules, locale, unit)
        if (lines.isEmpty()) return@forEach
        Text(category.name, color = colors.textTertiary, style = type.sectionLabel)
        lines.forEach { (label, value) ->
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
                Text(label, modifier = Modifier.weight(1f), color = colors.textSecondary, style = type.body)
                Text(value, color = colors.textPrimary, style = type.bodyStrong)
            }
        }
        Spacer(Modifier.height(10.dp))
    }
    // The schedule section appears only when the profile has a schedule. Each window is one line:
    // its days sorted so they read in order however they are stored, two spaces, then start and
    // end through format2.
    profile.schedule?.windows?.let { windows ->
        Text(stringResource(R.string.rules_section_when), color = colors.textTertiary, style = type.sectionLabel)
        windows.forEach { window ->
            Text(
                window.days.sorted().joinToString(" ") { dateTexts.shortDayName(it) } + "  " +
                    dateTexts.format2(window.start) + "–" + dateTexts.format2(window.end),
                color = colors.textPrimary,
                style = type.body,
            )
        }
        Spacer(Modifier.height(10.dp))
    }
    // Without a simulation, neither the replay card nor the counts show. The accepted and rejected
    // counts come from the caller, not from the simulation.
    result.simulation?.let { simulation ->
        SimulationCard(simulation, locale, unit)
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.profile_suggestion_replay_counts, acceptedCount, rejectedCount),
            modifier = Modifier.testTag("profile_suggestion_replay_counts"),
            color = colors.textTertiary,
            style = type.caption,
        )
    }
    // While saving, a loading caption is added after the result; the result stays shown.
    if (isSaving) {
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.loading_text), color = colors.textTertiary, style = type.caption)
    }
}

/** The dashboard's suggestion card: what it offers, open and dismiss. */
@Composable
internal fun SuggestionEntryContent(
    highlighted: Boolean,
    onOpen: () -> Unit,
    colors: GkColors,
    onDismiss: () -> Unit,
    summary: SuggestionHistory?,
    showUndo: MutableState<Boolean>,
) {
    Text(stringResource(R.string.profile_suggestion_entry_title), color = colors.textPrimary, style = LocalAppTypography.current.itemTitle)
    Spacer(Modifier.height(4.dp))
    // A null summary reads as zero offers over zero days.
    Text(
        stringResource(R.string.profile_suggestion_entry_body, summary?.offers?.size ?: 0, summary?.days ?: 0),
        color = colors.textSecondary,
        style = LocalAppTypography.current.bodySmall,
    )
    Spacer(Modifier.height(10.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // highlighted only changes the color of the open label, brandText instead of textPrimary.
        TextButton(onClick = onOpen, modifier = Modifier.testTag("profile_suggestion_entry_open")) {
            Text(stringResource(R.string.profile_suggestion_entry_open), color = if (highlighted) colors.brandText else colors.textPrimary)
        }
        // Dismissing calls onDismiss first and then raises showUndo, which hideUndoLater lowers
        // again after five seconds when the caller runs it.
        TextButton(
            onClick = {
                onDismiss()
                showUndo.value = true
            },
            modifier = Modifier.testTag("profile_suggestion_entry_dismiss"),
        ) {
            Text(stringResource(R.string.profile_suggestion_entry_dismiss), color = colors.textTertiary)
        }
    }
}

/** The undo bar stays five seconds. */
internal suspend fun hideUndoLater(showUndo: MutableState<Boolean>) {
    // Returns at once when the bar is not shown; otherwise it waits 5 000 ms and then hides it.
    // delay is cancellable, so if the caller's coroutine is cancelled during the wait, the bar
    // stays shown.
    if (!showUndo.value) return
    delay(5_000L)
    showUndo.value = false
}

/** Back, and next or (on the last step) generate. */
@Composable
internal fun WizardButtons(suggestion: SuggestionsViewModel, onGenerate: () -> Unit, step: Goal, colors: GkColors) {
    val draft = suggestion.draft
    // A goal must be picked before moving on; the days and the distance may stay open.
    val canGoOn = step != Goal.GOAL || draft.goal != null
    // The goal step has no back button. isLastGoal picks the label, the action and the test tag
    // together: on the last step the button runs onGenerate, and on the others it calls nextGoal.
    // With step GOAL and no goal picked, canGoOn is false and the button is disabled.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        if (step != Goal.GOAL) {
            TextButton(onClick = { suggestion.back() }, modifier = Modifier.testTag("profile_suggestion_back")) {
                Text(stringResource(R.string.profile_suggestion_back), color = colors.textSecondary)
            }
        }
        PrimaryButton(
            text = stringResource(if (suggestion.isLastGoal) R.string.profile_suggestion_generate else R.string.profile_suggestion_next),
            onClick = { if (suggestion.isLastGoal) onGenerate() else suggestion.nextGoal() },
            modifier = Modifier.weight(1f).testTag(if (suggestion.isLastGoal) "profile_suggestion_generate" else "profile_suggestion_next"),
            enabled = canGoOn,
        )
    }
}

/** The step counter and the step's content, or the wait while the suggestion is worked out. */
@Composable
internal fun WizardStepContent(
    step: Goal,
    onGenerate: () -> Unit,
    colors: GkColors,
    stepCount: Int,
    suggestion: SuggestionsViewModel,
    unit: DistanceUnit,
    locale: Language,
    isSaving: Boolean,
    historyDays: Int,
) {
    // While the suggestion is being saved, the wait replaces the step. It counts the loaded
    // history's offers, or 0 when none are loaded.
    if (isSaving) {
        SuggestionLoadingContent(colors, suggestion.loadedHistory?.offers?.size ?: 0)
        return
    }
    // ordinal + 1 turns the zero-based ordinal into a count from 1, so the first Goal constant
    // reads as step 1 of stepCount.
    Text(
        stringResource(R.string.profile_suggestion_step, step.ordinal + 1, stepCount),
        color = colors.textTertiary,
        style = LocalAppTypography.current.caption,
    )
    Spacer(Modifier.height(8.dp))
    when (step) {
        Goal.GOAL -> GoalSection(suggestion, unit)
        Goal.DAYS -> DaySelector(suggestion)
        Goal.DISTANCE -> DistanceStep(suggestion, unit, locale)
    }
}

/** A time slot: its name, its hours and the selection dot. */
@Composable
internal fun TimeSlotContent(slotLabels: Map<TimeSlot, Int>, slot: TimeSlot, colors: GkColors, dateTexts: TimeFormatter) {
    Column {
        // getValue throws when slotLabels lacks the slot, so every slot shown needs a label.
        Text(stringResource(slotLabels.getValue(slot)), color = colors.textPrimary, style = LocalAppTypography.current.itemTitle)
        Text(dateTexts.format2(slot.start) + "–" + dateTexts.format2(slot.end), color = colors.textTertiary, style = LocalAppTypography.current.caption)
    }
}

/** The replay of the recorded offers: what the suggestion would have accepted against the rules in force. */
@Composable
internal fun SimulationContent(result: SimulationResult, colors: GkColors, unit: DistanceUnit, locale: Language) {
    Text(
        stringResource(R.string.profile_suggestion_replay_title, result.replayedOffers),
        color = colors.textPrimary,
        style = LocalAppTypography.current.itemTitle,
    )
    Spacer(Modifier.height(8.dp))
    val candidate = result.candidate
    val current = result.current
    // delta is the relative change from current to candidate. It is null when either value is
    // missing or the current value is not above zero. 30 accepted against 20 gives (30 - 20) / 20
    // = 0.5, and 30 against 0 gives null rather than a division by zero.
    fun delta(a: Double?, b: Double?): Double? = if (a != null && b != null && b > 0.0) (a - b) / b else null
    // The four tiles compare the suggestion with the rules in force: accepted offers, earnings,
    // earnings per hour and earnings per distance. A missing per-hour or per-distance value is
    // passed on as null text.
    val tiles = listOf(
        Tile(stringResource(R.string.profile_suggestion_metric_accepted), candidate.accepted.toString(), current.accepted.toString(), delta(candidate.accepted.toDouble(), current.accepted.toDouble())),
        Tile(stringResource(R.string.profile_suggestion_metric_earnings), LocaleFormats.formatMoneyCompact(candidate.earnings, locale), LocaleFormats.formatMoneyCompact(current.earnings, locale), delta(candidate.earnings, current.earnings)),
        Tile(stringResource(R.string.profile_suggestion_metric_per_hour), candidate.perHour?.let { LocaleFormats.formatMoneyPerHour(it, locale) }, current.perHour?.let { LocaleFormats.formatMoneyPerHour(it, locale) }, delta(candidate.perHour, current.perHour)),
        Tile(stringResource(R.string.profile_suggestion_metric_per_distance), candidate.perKm?.let { LocaleFormats.formatRate(it, locale, unit) }, current.perKm?.let { LocaleFormats.formatRate(it, locale, unit) }, delta(candidate.perKm, current.perKm)),
    )
    // chunked(2) lays the four tiles out as two rows of two, each tile weighted equally so both
    // tiles in a row share its width.
    tiles.chunked(2).forEach { row ->
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(bottom = 8.dp)) {
            row.forEach { tile -> MetricTile(tile, locale, Modifier.weight(1f)) }
        }
    }
}
