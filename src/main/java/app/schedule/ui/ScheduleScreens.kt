/*
 * Renders the full-screen editor for a rule profile: name and icon fields, a
 * manual-or-schedule switch, and a list of schedule window cards with weekday toggles, start and
 * end times, delete buttons and hints. profileEditSheet keeps the draft in Compose state keyed by
 * profile.id and rebuilds a draft profile on every recomposition. validateProfileName and
 * findScheduleConflicts then decide the red borders, the conflict texts and whether Save is
 * enabled. All time edits go through one pickerRequest: a card sets it, windowTimePicker appears
 * over the sheet, and the picked time is written back into the window list by index.
 * profileEditDialog hosts the sheet in an edge-to-edge dialog, and the file also builds and caches
 * an outlined savings icon on first use.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import androidx.compose.runtime.CompositionLocalProvider
import app.rules.TimeField
import app.rules.TimeFormatter
import app.rules.TimePickerDialog
import app.rules.TimeTarget
import app.rules.rememberTimeFormat
import app.offers.RuleProfile
import app.offers.Schedule
import app.offers.TimeWindow
import app.rules.defaultTimeWindow
import app.rules.findScheduleConflicts
import app.rules.scheduleWindowsOf
import app.rules.validateProfileName
import app.icons.AppIcons
import app.icons.ButtonWithIconAndText
import app.icons.IconTextButton
import app.ui.SectionLabel
import app.ui.components.dashedBorder
import app.ui.components.PrimaryButton
import app.ui.theme.GkDimens
import app.ui.theme.LocalAppColors
import app.ui.theme.LocalAppTypography
import java.time.DayOfWeek

/**
 * Dashed full-width pill that appends a window. Clipping comes before the border and the
 * clickable, so the dashed outline and the press ripple both follow the rounded shape. The icon
 * has a null description, so accessibility reads only the label text.
 */
@Composable
private fun addScheduleWindowButton(onClick: () -> Unit) {
    val c = LocalAppColors.current
    // One radius serves both the clip and dashedBorder, so the dashed line traces the clipped edge
    // exactly.
    val cornerRadius = 24.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .dashedBorder(c.lineSoft, cornerRadius)
            .clickable(role = Role.Button, onClick = onClick)
            .testTag("schedule_add_window"),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = AppIcons.Add,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = c.brand,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.rules_add_schedule_window),
            color = c.brand,
            style = LocalAppTypography.current.labelLarge.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * One weekday cell. The outer 44dp Box is the touch target and carries the checkbox semantics; the
 * inner 40dp box is the visible chip, inset 2dp on each side so neighbouring chips leave a gap.
 * The full day name becomes the content description, so accessibility announces it instead of the
 * short label. onValueChange ignores the new value and just calls onToggle, so the caller decides
 * the new membership.
 */
@Composable
private fun dayToggleRow(
    label: String,
    fullName: String,
    selected: Boolean,
    conflicting: Boolean,
    testTag: String,
    modifier: Modifier,
    onToggle: () -> Unit,
) {
    val c = LocalAppColors.current
    val shape = RoundedCornerShape(GkDimens.cornerRadius)
    // Conflicting days take the error tones, selected days the selection tones.
    val background = if (conflicting) c.error.color else if (selected) c.brand else c.control
    // The text colour uses the same priority as the background: conflicting wins over selected,
    // which wins over idle.
    val textColor = if (conflicting) c.error.onColor else if (selected) c.onBrand else c.textSecondary
    Box(
        modifier = modifier
            .height(44.dp)
            .toggleable(value = selected, role = Role.Checkbox, onValueChange = { onToggle() })
            .semantics { contentDescription = fullName }
            .testTag(testTag),
        contentAlignment = Alignment.Center,
    ) {
        // The outline is drawn only for unselected chips. The editor passes conflicting only for
        // days already in the window, so a red chip is always also selected and never outlined.
        Box(
            modifier = Modifier
                .padding(horizontal = 2.dp)
                .fillMaxWidth()
                .height(40.dp)
                .clip(shape)
                .background(background)
                .then(
                    if (!selected) Modifier.border(1.dp, c.outline, shape) else Modifier,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = label,
                color = textColor,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalAppTypography.current.labelLarge.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}

/**
 * Muted icon-and-text line used for hints. The Row is top-aligned and the icon is shifted down
 * 1dp, so the icon stays level with the first line when the text wraps.
 */
@Composable
private fun sectionHeader(
    icon: ImageVector,
    text: String,
) {
    val c = LocalAppColors.current
    Row(verticalAlignment = Alignment.Top) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.padding(top = 1.dp).size(16.dp),
            tint = c.textTertiary,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            color = c.textTertiary,
            style = LocalAppTypography.current.titleSmall,
        )
    }
}

/**
 * Card shown in place of the window list while the profile is in manual mode.
 */
@Composable
private fun noWindowsMessage() {
    val c = LocalAppColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(GkDimens.cardRadius))
            .background(c.surface)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = AppIcons.PanTool,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = c.brand,
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = stringResource(R.string.rules_manual_hint),
            color = c.textSecondary,
            style = LocalAppTypography.current.bodyMedium,
        )
    }
}

/** Summary for a window whose end is not after its start, so it ends on the next day. */
@Composable
fun windowSummary(
    window: TimeWindow,
    format: TimeFormatter,
    emphasized: Boolean = false,
) {
    val c = LocalAppColors.current
    // Only the end time appears, because the summary's job is to say where the window finishes.
    // For example, days = {SATURDAY} and end 02:00 gives the single-day string with the formatted
    // 02:00 and the name of SUNDAY. DayOfWeek.plus wraps around, so SUNDAY + 1 is MONDAY.
    val time = format.format2(window.end)
    // singleOrNull is null both for no days and for two or more days. Both cases fall back to the
    // generic multiple-day string, which names no day.
    val singleDay = window.days.singleOrNull()
    val singleDayLabel = if (singleDay != null) {
        stringResource(
            R.string.rules_summary_single,
            time,
            format.fullDayName(singleDay.plus(1L)),
        )
    } else {
        null
    }
    val label = singleDayLabel ?: stringResource(R.string.rules_summary_multiple, time)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            imageVector = AppIcons.NextDay,
            contentDescription = null,
            modifier = Modifier.size(if (emphasized) 18.dp else 16.dp),
            tint = c.brand,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = label,
            color = c.brand,
            style = if (emphasized) {
                LocalAppTypography.current.labelLarge
            } else {
                LocalAppTypography.current.bodySmall
            },
        )
    }
}

@Composable
fun profileEditSheet(
    profile: RuleProfile,
    allProfiles: ArrayList<RuleProfile>,
    onSave: (String, String, List<TimeWindow>?) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Editor for one profile. onSave receives the name, the icon, and either the window
    // list or null when the profile is manual. Draft state is keyed on profile.id, so opening a
    // different profile resets every field. rememberSaveable values survive configuration changes,
    // while windows and pickerRequest use plain remember and are rebuilt from the profile when the
    // saved state is restored.
    val c = LocalAppColors.current
    val format = rememberTimeFormat()
    val displayName = displayName(profile)
    // The name starts from the display name, not the raw stored name.
    val name = rememberSaveable(profile.id) { mutableStateOf(displayName) }
    val icon = rememberSaveable(profile.id) { mutableStateOf(profile.icon) }
    val scheduled = rememberSaveable(profile.id) { mutableStateOf(profile.schedule != null) }
    // scheduleWindowsOf gives the starting list. The sheet only edits this copy and hands it out
    // through onSave.
    val windows = remember(profile.id) { mutableStateOf(scheduleWindowsOf(profile)) }
    val pickerRequest = remember(profile.id) { mutableStateOf<TimeTarget?>(null) }

    // A null result means the name is acceptable. It is checked against the names of every profile
    // in allProfiles on each recomposition.
    val nameError = validateProfileName(name.value, allProfiles.map { it.name })
    // The draft only feeds the conflict search. Scheduled mode with an empty list counts as no
    // schedule here.
    val draft = profile.copy(
        schedule = if (scheduled.value && windows.value.isNotEmpty()) Schedule(windows.value) else null,
    )
    // Manual mode skips the overlap search, so a manual profile is never blocked by other
    // schedules.
    val conflicts = if (scheduled.value) findScheduleConflicts(draft, allProfiles) else emptyList()
    // A scheduled window with no day ticked blocks saving. In manual mode the windows are not
    // saved, so empty ones are ignored.
    val hasEmptyWindow = scheduled.value && windows.value.any { it.days.isEmpty() }
    // All three must hold. Example: scheduled, one window with no days and no conflicts gives
    // hasEmptyWindow = true, so Save stays disabled.
    val canSave = nameError == null && conflicts.isEmpty() && !hasEmptyWindow

    // The same string serves as the visible header and as the paneTitle semantics for
    // accessibility.
    val title = stringResource(R.string.rules_edit_profile)
    // navigationBarsPadding and imePadding keep the footer above the navigation bar and the
    // keyboard. The hosting dialog sets decorFitsSystemWindows = false, which leaves these insets
    // to the sheet.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(c.background)
            .navigationBarsPadding()
            .imePadding()
            .testTag("profile_edit_sheet")
            .semantics { paneTitle = title },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(GkDimens.topBarHeight)
                .padding(start = 4.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconTextButton(AppIcons.Close, stringResource(R.string.common_cancel), onDismiss)
            Spacer(Modifier.width(4.dp))
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = c.textPrimary,
                style = LocalAppTypography.current.title,
            )
        }

        // weight(1f) lets the scrolling area take the leftover height, so the header and the
        // footer stay fixed while the windows scroll.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = GkDimens.screenPadding)
                .padding(top = 4.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(GkDimens.sectionGap),
        ) {
            profileIdentityFields(
                name.value,
                { name.value = it },
                icon.value,
                { icon.value = it },
                nameError,
                {},
                null,
            )
            SectionLabel(stringResource(R.string.rules_section_when), Modifier.padding(top = 4.dp))
            // Switching to schedule with no windows seeds one default window, so scheduled mode
            // never opens empty. Switching to manual keeps the list in memory, so switching back
            // while the sheet is open restores the earlier windows.
            profileWhenSelector(scheduled.value) { enabled ->
                scheduled.value = enabled
                if (enabled && windows.value.isEmpty()) {
                    windows.value = listOf(defaultTimeWindow())
                }
            }
            if (!scheduled.value) {
                noWindowsMessage()
            } else {
                // Conflicts carry a windowIndex. Each card takes all of its own conflicts for the
                // red days, but only the first one for the message text.
                windows.value.forEachIndexed { index, window ->
                    val conflict = conflicts.firstOrNull { it.windowIndex == index }
                    // Example: window 1 overlaps another profile on Monday and Wednesday. Both
                    // chips turn red, and the text describes whichever of those conflicts comes
                    // first in the list.
                    val conflictDays = conflicts.filter { it.windowIndex == index }.map { it.day }.toSet()
                    val conflictText = if (conflict != null) {
                        val otherProfile = allProfiles.firstOrNull { it.id == conflict.otherProfileId }
                        // If the other profile is not found in allProfiles, the message is built
                        // with an empty name.
                        val otherName = otherProfile?.let { displayName(it) } ?: ""
                        stringResource(
                            R.string.rules_conflict_with,
                            otherName,
                            format.fullDayName(conflict.otherDay),
                            format.format2(conflict.otherStart),
                            format.format2(conflict.otherEnd),
                        )
                    } else {
                        null
                    }
                    // Callbacks capture this composition's window and index. A day tap adds the
                    // day if absent or removes it if present, then swaps the window in by
                    // position. A time tap opens the picker for this card. Delete drops the window
                    // at this index, so the cards after it shift down by one.
                    scheduleWindowEditor(
                        index = index,
                        window = window,
                        format = format,
                        conflictDays = conflictDays,
                        conflictText = conflictText,
                        editingIndex = pickerRequest.value?.index,
                        editingTarget = pickerRequest.value?.field,
                        onDayToggle = { day ->
                            windows.value = windows.value.replace(
                                index,
                                window.copy(
                                    days = if (day in window.days) window.days - day else window.days + day,
                                ),
                            )
                        },
                        onPickTime = { target -> pickerRequest.value = TimeTarget(index, target) },
                        onDelete = {
                            windows.value = windows.value.filterIndexed { i, _ -> i != index }
                            if (windows.value.isEmpty()) {
                                // Deleting the last window falls back to manual mode, keeping the
                                // rule that scheduled mode always shows at least one window.
                                scheduled.value = false
                            }
                        },
                    )
                }
                // The add button disappears at eight windows, capping how many this editor
                // creates.
                if (windows.value.size < 8) {
                    addScheduleWindowButton { windows.value = windows.value + defaultTimeWindow() }
                }
                // The hint is shown only in scheduled mode, after the last card.
                sectionHeader(AppIcons.Info, stringResource(R.string.rules_schedule_hint))
            }
        }

        // A 1dp divider separates the scrolling content from the fixed footer.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(c.divider),
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(c.background)
                .padding(horizontal = GkDimens.screenPadding, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Saving is blocked while the schedule overlaps another profile.
            if (conflicts.isNotEmpty()) {
                Row(
                    modifier = Modifier.testTag("schedule_conflict_save"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = AppIcons.Warning,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = c.error.content,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.rules_conflict_save_blocked),
                        color = c.error.content,
                        style = LocalAppTypography.current.bodySmall,
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(GkDimens.buttonGap)) {
                ButtonWithIconAndText(stringResource(R.string.common_cancel), onDismiss, Modifier.weight(1f))
                // Save is both disabled and guarded inside onClick by canSave. Manual mode sends
                // null windows, so any windows still held in memory are discarded on save.
                PrimaryButton(
                    text = stringResource(R.string.common_save),
                    onClick = {
                        if (canSave) {
                            onSave(name.value, icon.value, if (scheduled.value) windows.value else null)
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(GkDimens.buttonHeight)
                        .testTag("profile_edit_save"),
                    enabled = canSave,
                    disabledAlpha = 0.4f,
                )
            }
        }
    }

    // The picker is composed after the sheet's Column, so it draws above it. It exists only while
    // a request is pending.
    val request = pickerRequest.value
    if (request != null) {
        // getOrNull skips the picker when the requested index no longer exists in the list, for
        // example after the list has shrunk.
        val window = windows.value.getOrNull(request.index)
        if (window != null) {
            // The first lambda closes the picker without changes. The second applies the picked
            // time.
            TimePickerDialog(
                request.index,
                window,
                request.field,
                format,
                { pickerRequest.value = null },
                { time ->
                    val updated = if (request.field == TimeField.START) {
                        window.copy(start = time)
                    } else {
                        window.copy(end = time)
                    }
                    windows.value = windows.value.replace(request.index, updated)
                    // Clearing the request after writing the window closes the picker and removes
                    // the active border from the time field.
                    pickerRequest.value = null
                },
            )
        }
    }
}

@Composable
fun profileEditDialog(
    profile: RuleProfile,
    allProfiles: ArrayList<RuleProfile>,
    onSave: (String, String, List<TimeWindow>?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Theme values are read in the caller's composition and provided again inside the dialog
    // content, so the sheet uses the same colours and typography.
    val themeValues = LocalAppColors.current
    // usePlatformDefaultWidth = false lets the sheet fill the whole screen width.
    // decorFitsSystemWindows = false passes the insets to the sheet's own padding modifiers.
    // Tapping outside or pressing back calls onDismiss, just like Cancel.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        CompositionLocalProvider(LocalAppColors provides themeValues) {
            profileEditSheet(profile, allProfiles, onSave, onDismiss)
        }
    }
}

@Composable
private fun labeledValue(
    label: String,
    value: String,
    active: Boolean,
    testTag: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Tappable field showing a small label above a value. active draws a 2dp border in the
    // selection colour instead of the 1dp outline, marking the field whose picker is open.
    val c = LocalAppColors.current
    val shape = RoundedCornerShape(GkDimens.cornerRadius)
    Column(
        modifier = modifier
            .height(56.dp)
            .clip(shape)
            .background(c.control)
            .border(if (active) 2.dp else 1.dp, if (active) c.brand else c.outline, shape)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 14.dp)
            .testTag(testTag),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = label,
            color = c.textTertiary,
            maxLines = 1,
            style = LocalAppTypography.current.bodySmall,
        )
        Text(
            text = value,
            color = c.textPrimary,
            maxLines = 1,
            style = LocalAppTypography.current.body,
        )
    }
}

/** One radio option of the manual / schedule picker. */
@Composable
private fun selectableOption(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    testTag: String,
    modifier: Modifier,
    onSelect: () -> Unit,
) {
    val c = LocalAppColors.current
    val shape = RoundedCornerShape(22.dp)
    // The selected option is drawn inverted: a textPrimary pill with icon and text in the
    // background colour. Unselected options are transparent with secondary text.
    val tint = if (selected) c.background else c.textSecondary
    // selectable with Role.RadioButton works with the parent's selectableGroup, so accessibility
    // treats the two pills as one radio group.
    Row(
        modifier = modifier
            .height(44.dp)
            .clip(shape)
            .background(if (selected) c.textPrimary else Color.Transparent)
            .selectable(selected = selected, enabled = true, role = Role.RadioButton, onClick = onSelect)
            .testTag(testTag),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = tint,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = label,
            color = tint,
            maxLines = 1,
            style = LocalAppTypography.current.labelLarge.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/** The two-option segmented picker: manual activation or a schedule. */
@Composable
private fun profileWhenSelector(
    scheduled: Boolean,
    onScheduledChange: (Boolean) -> Unit,
) {
    // Both options derive from one boolean, so exactly one is always selected. Tapping the option
    // that is already selected still calls onScheduledChange with the same value. The sheet's
    // handler leaves state unchanged in that case unless scheduled mode has no windows.
    val c = LocalAppColors.current
    val shape = RoundedCornerShape(26.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(c.surface)
            .border(1.dp, c.outline, shape)
            .padding(4.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        selectableOption(
            label = stringResource(R.string.rules_when_manual),
            icon = AppIcons.PanTool,
            selected = !scheduled,
            testTag = "profile_when_manual",
            modifier = Modifier.weight(1f),
            onSelect = { onScheduledChange(false) },
        )
        selectableOption(
            label = stringResource(R.string.rules_when_schedule),
            icon = AppIcons.Schedule,
            selected = scheduled,
            testTag = "profile_when_schedule",
            modifier = Modifier.weight(1f),
            onSelect = { onScheduledChange(true) },
        )
    }
}

/** The card of one schedule window: day toggles, start / end times, delete, and hints. */
@Composable
private fun scheduleWindowEditor(
    index: Int,
    window: TimeWindow,
    format: TimeFormatter,
    conflictDays: Set<DayOfWeek>,
    conflictText: String?,
    editingIndex: Int?,
    editingTarget: TimeField?,
    onDayToggle: (DayOfWeek) -> Unit,
    onPickTime: (TimeField) -> Unit,
    onDelete: () -> Unit,
) {
    // Card for one window. The conflict state comes only from conflictText: when it is present,
    // the card gets a 2dp error border and an error box at the bottom.
    val c = LocalAppColors.current
    val shape = RoundedCornerShape(20.dp)
    val hasConflict = conflictText != null
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(c.surface)
            .border(if (hasConflict) 2.dp else 1.dp, if (hasConflict) c.error.color else c.outline, shape)
            .padding(horizontal = 10.dp, vertical = 12.dp)
            .testTag("schedule_window_$index"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Chips follow orderedWeekDays and each takes an equal share of the width. A chip is
            // red only when the day is both in the window and in conflictDays.
            format.orderedWeekDays.forEach { day ->
                dayToggleRow(
                    label = format.shortDayName(day),
                    fullName = format.fullDayName(day),
                    selected = window.days.contains(day),
                    conflicting = conflictDays.contains(day) && window.days.contains(day),
                    testTag = "schedule_window_${index}_day_${day.name.lowercase()}",
                    modifier = Modifier.weight(1f),
                    onToggle = { onDayToggle(day) },
                )
            }
        }

        Row(
            modifier = Modifier.padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            labeledValue(
                label = stringResource(R.string.rules_starts_at),
                value = format.format2(window.start),
                active = editingIndex != null && editingIndex == index && editingTarget == TimeField.START,
                testTag = "schedule_window_${index}_start",
                modifier = Modifier.weight(1f),
                onClick = { onPickTime(TimeField.START) },
            )
            Icon(
                imageVector = AppIcons.ArrowForward,
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 8.dp).size(20.dp),
                tint = c.textTertiary,
            )
            labeledValue(
                label = stringResource(R.string.rules_until),
                value = format.format2(window.end),
                active = editingIndex != null && editingIndex == index && editingTarget == TimeField.END,
                testTag = "schedule_window_${index}_end",
                modifier = Modifier.weight(1f),
                onClick = { onPickTime(TimeField.END) },
            )
            IconTextButton(
                AppIcons.Delete,
                stringResource(R.string.rules_remove_window),
                onDelete,
                Modifier.testTag("schedule_window_${index}_delete"),
                color = c.error.content,
            )
        }

        // An end at or before the start runs into the next day.
        if (window.end <= window.start) {
            Box(modifier = Modifier.padding(horizontal = 4.dp)) {
                windowSummary(window, format)
            }
        }

        if (conflictText != null) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(c.error.container)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    imageVector = AppIcons.ErrorOutline,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = c.error.content,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = conflictText,
                    modifier = Modifier.testTag("schedule_window_${index}_conflict"),
                    color = c.error.content,
                    style = LocalAppTypography.current.bodySmall,
                )
            }
        }
    }
}

/**
 * Holds the built icon. It stays null until SavingsIcon is first read.
 */
private var savingsIcon: ImageVector? = null

/**
 * The icon is built on first access and stored in savingsIcon, so later reads return the same
 * ImageVector instance.
 */
internal val SavingsIcon: ImageVector
    get() {
        val cached = savingsIcon
        if (cached != null) {
            return cached
        }
        // The 24 by 24 viewport matches the 24dp default size, so path coordinates map one to one
        // onto dp.
        return ImageVector.Builder(
            name = "Outlined.Savings",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // The black fill only sets the path's own colour. An Icon drawing it with a tint
            // recolours it.
            path(fill = SolidColor(Color.Black)) {
                moveTo(15.0f, 10.0f)
                curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                reflectiveCurveTo(15.0f, 10.55f, 15.0f, 10.0f)
                close()
                moveTo(8.0f, 9.0f)
                horizontalLineToRelative(5.0f)
                verticalLineTo(7.0f)
                horizontalLineTo(8.0f)
                verticalLineTo(9.0f)
                close()
                moveTo(22.0f, 7.5f)
                verticalLineToRelative(6.97f)
                lineToRelative(-2.82f, 0.94f)
                lineTo(17.5f, 21.0f)
                lineTo(12.0f, 21.0f)
                verticalLineToRelative(-2.0f)
                horizontalLineToRelative(-2.0f)
                verticalLineToRelative(2.0f)
                lineToRelative(-5.5f, 0.0f)
                curveTo(4.5f, 21.0f, 2.0f, 12.54f, 2.0f, 9.5f)
                reflectiveCurveTo(4.46f, 4.0f, 7.5f, 4.0f)
                lineToRelative(5.0f, 0.0f)
                curveToRelative(0.91f, -1.21f, 2.36f, -2.0f, 4.0f, -2.0f)
                curveTo(17.33f, 2.0f, 18.0f, 2.67f, 18.0f, 3.5f)
                curveToRelative(0.0f, 0.21f, -0.04f, 0.4f, -0.12f, 0.58f)
                curveToRelative(-0.14f, 0.34f, -0.26f, 0.73f, -0.32f, 1.15f)
                lineToRelative(2.27f, 2.27f)
                horizontalLineTo(22.0f)
                close()
                moveTo(20.0f, 9.5f)
                horizontalLineToRelative(-1.0f)
                lineTo(15.5f, 6.0f)
                curveToRelative(0.0f, -0.65f, 0.09f, -1.29f, 0.26f, -1.91f)
                curveTo(14.79f, 4.34f, 14.0f, 5.06f, 13.67f, 6.0f)
                lineTo(7.5f, 6.0f)
                curveTo(5.57f, 6.0f, 4.0f, 7.57f, 4.0f, 9.5f)
                curveToRelative(0.0f, 1.88f, 1.22f, 6.65f, 2.01f, 9.5f)
                lineTo(8.0f, 19.0f)
                verticalLineToRelative(-2.0f)
                horizontalLineToRelative(6.0f)
                verticalLineToRelative(2.0f)
                lineToRelative(2.01f, 0.0f)
                lineToRelative(1.55f, -5.15f)
                lineTo(20.0f, 13.03f)
                verticalLineTo(9.5f)
                close()
            }
        }.build().also { savingsIcon = it }
    }

/** Replaces the window at `index`. */
private fun List<TimeWindow>.replace(index: Int, updated: TimeWindow): List<TimeWindow> =
    mapIndexed { i, window -> if (i == index) updated else window }
