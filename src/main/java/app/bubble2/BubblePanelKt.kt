/*
 * Builds the floating bubble's panel in Jetpack Compose. bubblePanel reads a BubbleStatus and a
 * BubbleListener and stacks the sections top to bottom: header, countdown, still-online line,
 * profile pills with schedule summary, preset picker, per-platform rows and the bottom buttons.
 * Data flows one way. The helpers only read their arguments and the theme's colour and typography
 * locals, and every tap leaves through a callback lambda. Apart from the profile row's scroll
 * position, the panel keeps no state. Whether a section appears depends on the listener's fields,
 * and each part carries a test tag for UI tests.
 */
@file:JvmName("BubblePanelKt")

package app.bubble2

import app.icons.AvailabilityChip
import app.icons.DimNotice
import app.icons.PanelIcons
import app.icons.PlatformBadgeChip
import app.icons.PlatformIcon
import app.offers.PlatformStatus
import app.icons.availabilityColor
import app.icons.availabilityText
import app.icons.stateColor
import app.format.Language
import app.format.LocaleFormats
import app.offers.ConsentType
import app.icons.ServiceState
import app.schedule.ScheduleKind
import app.rules.rememberTimeFormat
import app.ui.theme.GkDimens
import app.ui.theme.LocalAppColors
import app.ui.theme.LocalAppTypography
import java.util.Locale
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** Width of the panel, whatever its content. */
val PANEL_WIDTH = 272.dp

/** Minimum height of a per-platform row. */
val ROW_MIN_HEIGHT = 40.dp

/** Size of the platform icon in a row. */
val PLATFORM_ICON_SIZE = 26.dp

/** Size of the availability chip in a row. */
val STATUS_DOT_SIZE = 8.dp

/** Lower action button height — a large, easy tap target. */
val LOWER_BUTTON_HEIGHT = 48.dp

/** Height of chips, preset pills and profile pills. */
val CHIP_HEIGHT = 32.dp

/** Minimum touch height of the "resume schedule" action. */
val RESUME_SCHEDULE_MIN_HEIGHT = 44.dp

/** Small icon size. */
val SMALL_ICON_SIZE = 16.dp

/** Tiny icon size. */
val TINY_ICON_SIZE = 14.dp

/** Maximum width of a profile name inside its pill. */
val PROFILE_NAME_MAX_WIDTH = 110.dp

/** A rounded, clickable action button with a single-line label. */
@Composable
fun bubbleActionButton(
    label: String,
    tag: String,
    background: Color,
    contentColor: Color,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Modifier order matters here. clip comes before background so the fill takes the rounded
    // shape. clickable comes before padding so the whole 48dp-high box is the tap target, while
    // the 8dp padding only insets the label. testTag comes last and marks the finished node.
    val shape = RoundedCornerShape(GkDimens.cornerRadius)
    Box(
        modifier = modifier
            .height(LOWER_BUTTON_HEIGHT)
            .clip(shape)
            .background(background)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 8.dp)
            .testTag(tag),
        contentAlignment = Alignment.Center,
    ) {
        // With a single line and an ellipsis, a long translated label is cut short instead of
        // overflowing the fixed LOWER_BUTTON_HEIGHT box.
        Text(
            label,
            color = contentColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalAppTypography.current.button.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * The panel body: header with status, optional countdown, still-online summary,
 * profiles, preset section, per-platform rows and the Pause/Resume/Open buttons.
 */
@Composable
fun bubblePanel(
    status: BubbleStatus,
    lang: Language,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onOpenApp: () -> Unit,
    modifier: Modifier = Modifier,
    listener: BubbleListener,
    onProfileSelect: (String) -> Unit,
    onPresetSelect: (ConsentType) -> Unit,
    onPresetApply: () -> Unit,
    onPlatformAction: (BubblePlatformAction) -> Unit = {},
    onResumeSchedule: () -> Unit = {},
) {
    // Colours and typography come from composition locals, so a theme change recomposes the whole
    // panel without any parameter changing.
    val c = LocalAppColors.current
    val typography = LocalAppTypography.current
    val shape = RoundedCornerShape(GkDimens.cardRadius)

    // The shadow is applied before clip so it can fall outside the rounded outline. The border
    // follows the background so it draws over the fill. The 14dp padding sits inside the border,
    // and the width is fixed to AppSizes.panelWidth no matter what the content is.
    Column(
        modifier = modifier
            .width(PANEL_WIDTH)
            .shadow(elevation = 10.dp, shape = shape, ambientColor = Color.Black, spotColor = Color.Black)
            .clip(shape)
            .background(c.surface)
            .border(1.dp, c.line, shape)
            .padding(14.dp)
            .testTag("bubble_panel"),
    ) {
        // ── Header: title + the aggregate status ───────
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title is a single line with no ellipsis, so an over-long formatted title is
            // clipped at its edge.
            Text(
                LocaleFormats.formatMoney(status.earnings, 2, lang),
                color = c.textPrimary,
                maxLines = 1,
                style = typography.title,
            )
            // The weighted spacer takes the free width between title and status, which pushes the
            // status text against the right edge.
            Spacer(Modifier.width(8.dp).weight(1f))
            // The status colour comes from stateColor with the aggregate state, while the wording
            // comes from statusText below. The two are chosen separately from the same status.
            Text(
                statusText(status),
                color = stateColor(status.state, c),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.body.copy(fontWeight = FontWeight.SemiBold),
            )
        }

        // Only a null presenceSinceMinutes hides this line. A value of 0 still shows a countdown
        // caption, aligned to the column's end.
        status.presenceSinceMinutes?.let { minutes ->
            Text(
                stringResource(2131886889, LocaleFormats.formatMinutes(minutes, lang)),
                modifier = Modifier.align(Alignment.End),
                color = c.textSecondary,
                style = typography.caption,
            )
        }

        // ── Still-online summary ─
        if (listener.stillOnline.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            // The still-online platforms' names are joined into one string, which is passed as the
            // format argument of the localized sentence.
            stillOnlineText(stringResource(2131886249, listener.stillOnline.joinToString { it.displayName }))
        }

        // ── Profiles (only with 2+ linked) + schedule summary ──────────────
        if (listener.profiles.size > 1) {
            // This section needs two or more linked profiles. With zero or one, both the pills and
            // the schedule summary are skipped, because the schedule call sits inside the same
            // branch.
            Spacer(Modifier.height(10.dp))
            Text(
                stringResource(2131886231),
                color = c.textSecondary,
                style = typography.sectionLabel,
            )
            Spacer(Modifier.height(6.dp))
            // If activeProfileId is null, or matches no profile id, no pill is highlighted.
            profileList(listener.profiles, listener.activeProfileId, onProfile = onProfileSelect)
            // A null schedule leaves out the summary line and its resume action entirely.
            listener.schedule?.let { scheduleStatus(it, onResume = onResumeSchedule) }
        }

        // ── Preset section ──────────────────────────────────────────────────
        listener.preset?.let { presetType ->
            Spacer(Modifier.height(10.dp))
            Text(
                stringResource(2131886228),
                color = c.textSecondary,
                style = typography.sectionLabel,
            )
            Spacer(Modifier.height(6.dp))
            // The lock state of the Auto and Custom pills comes from customUnlocked.
            // advisorAllowRebuild can disable the Auto pill. Both flags are forwarded unchanged
            // from the listener.
            presetSection(
                selected = presetType,
                customUnlocked = listener.customPresetsUnlocked,
                onSelect = onPresetSelect,
                onApply = onPresetApply,
                advisorAllowRebuild = listener.advisorAllowRebuild,
            )
            val apps = listener.manualApps
            // The notice needs a non-empty manualApps list and must not be the one case "Advisor
            // with rebuild allowed". Advisor with rebuild allowed hides it. Advisor without
            // rebuild shows it. Auto or Custom shows it whatever the flag is.
            if (apps.isNotEmpty() && (presetType != ConsentType.ADVISOR || !listener.advisorAllowRebuild)) {
                Spacer(Modifier.height(8.dp))
                DimNotice(
                    stringResource(2131886224, apps.joinToString { it.displayName }),
                    Modifier.testTag("bubble_panel_no_auto"),
                )
            }
        }

        // ── Per-platform rows ──────
        val rows = status.rows
        // The gap above the rows shrinks from 10dp to 4dp when there are no rows, so the buttons
        // do not float below empty space.
        Spacer(Modifier.height(if (rows.isEmpty()) 4.dp else 10.dp))
        for (row in rows) {
            val platform = row.platform
            // Prefer the selected action when it targets this platform, else the first matching one.
            val action = listener.selectedAction?.takeIf { it.platform == platform }
                ?: listener.actions.firstOrNull { it.platform == platform }
            // When neither the selected action nor any listed action targets this platform, action
            // is null and the row shows plain availability text instead of an action chip.
            platformRow(row, action, onPlatformAction)
        }
        Spacer(Modifier.height(8.dp))

        // ── One-tap controls (Pause / Resume / Open) ────────────────────────
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only the PAUSED aggregate shows Resume, drawn in the accent colours. Every other
            // aggregate shows Pause, drawn in the neutral card colours.
            if (status.state == ServiceState.PAUSED) {
                bubbleActionButton(
                    stringResource(2131886232),
                    "bubble_panel_resume",
                    c.accent, c.onBrand,
                    onResume,
                    modifier = Modifier.weight(1f),
                )
            } else {
                bubbleActionButton(
                    stringResource(2131886230),
                    "bubble_panel_pause",
                    c.surface2, c.textPrimary,
                    onPause,
                    modifier = Modifier.weight(1f),
                )
            }
            // Open App is always present. Each button has weight 1f, so the two buttons split the
            // row width equally after the 8dp gap.
            bubbleActionButton(
                stringResource(2131886229),
                "bubble_panel_open",
                c.surface2, c.textPrimary,
                onOpenApp,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * One per-platform row: a 1px rule, then icon, name (+ badge), availability chip and
 * either the availability text or a clickable action chip.
 */
@Composable
fun platformRow(
    row: BubblePlatformRow,
    selected: BubblePlatformAction?,
    onPlatformAction: (BubblePlatformAction) -> Unit,
) {
    val c = LocalAppColors.current
    val typography = LocalAppTypography.current
    val availability = row.status
    val platform = row.platform
    // The 60% alpha for COMING_SOON applies to the whole column, including the divider. The tag
    // lowercases with Locale.ROOT so it stays the same on every device locale.
    Column(
        modifier = Modifier
            .alpha(if (availability == PlatformStatus.COMING_SOON) 0.6f else 1f)
            .testTag("bubble_panel_row_".plus(platform.name.lowercase(Locale.ROOT))),
    ) {
        // Every row draws its own 1dp rule on top. The first row therefore also separates itself
        // from the section above.
        Box(Modifier.fillMaxWidth().height(1.dp).background(c.divider))
        Row(
            Modifier.fillMaxWidth().heightIn(min = ROW_MIN_HEIGHT),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PlatformIcon(platform, PLATFORM_ICON_SIZE)
            Spacer(Modifier.width(10.dp))
            // The inner row takes all width left after the icon. The name's weight(1f, fill =
            // false) lets it shrink and ellipsize without stretching, so the badge stays right
            // after the name rather than at the far edge.
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    platform.displayName,
                    modifier = Modifier.weight(1f, fill = false),
                    color = c.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.button,
                )
                val badge = row.badge
                // The badge and its 6dp spacer are added only when the badge hasLimits.
                // Otherwise the name sits alone.
                if (badge.hasLimits) {
                    Spacer(Modifier.width(6.dp))
                    PlatformBadgeChip(badge)
                }
            }
            Spacer(Modifier.width(6.dp))
            AvailabilityChip(availability, size = STATUS_DOT_SIZE)
            Spacer(Modifier.width(6.dp))
            // A null action shows the availability text coloured by availabilityColor. A non-null
            // action replaces that text with a tappable chip.
            if (selected == null) {
                Text(
                    availabilityText(availability),
                    color = availabilityColor(availability),
                    maxLines = 1,
                    style = typography.body.copy(fontWeight = FontWeight.SemiBold),
                )
            } else {
                // The label is chosen by the kind's ordinal position, so the mapping follows the
                // declaration order of that enum. Reordering its constants changes which label
                // appears. An ordinal above 3 throws NoWhenBranchMatchedException during
                // composition.
                val kindLabel = when (selected.action.ordinal) {
                    0 -> stringResource(2131886136)
                    1 -> stringResource(2131886145)
                    2 -> stringResource(2131886221)
                    3 -> stringResource(2131886222)
                    else -> throw NoWhenBranchMatchedException()
                }
                // The chip's icon has no description of its own. This combined string, made of the
                // action label and the platform name, is what a screen reader announces for the
                // whole chip.
                val description = stringResource(2131886233, kindLabel, platform.displayName)
                val shape = RoundedCornerShape(GkDimens.cornerRadius)
                // Tapping the chip hands the same action object back through onPlatformAction. The
                // row itself never changes which action is shown.
                Box(
                    modifier = Modifier
                        .height(CHIP_HEIGHT)
                        .clip(shape)
                        .background(c.surface2)
                        .border(1.dp, c.line, shape)
                        .clickable(role = Role.Button) { onPlatformAction(selected) }
                        .semantics { contentDescription = description }
                        .padding(horizontal = 10.dp)
                        .testTag("bubble_panel_platform_action"),
                    contentAlignment = Alignment.Center,
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(PanelIcons.indicator, null, Modifier.size(TINY_ICON_SIZE), tint = c.textPrimary)
                        Spacer(Modifier.width(4.dp))
                        Text(
                            kindLabel,
                            color = c.textPrimary,
                            maxLines = 1,
                            style = typography.body.copy(fontWeight = FontWeight.SemiBold),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preset picker: Advisor / Auto / Custom pills. Auto and Custom are locked unless
 * [customUnlocked]; tapping a locked pill calls [onApply], otherwise [onSelect].
 */
@Composable
fun presetSection(
    selected: ConsentType,
    customUnlocked: Boolean,
    onSelect: (ConsentType) -> Unit,
    onApply: () -> Unit,
    advisorAllowRebuild: Boolean,
) {
    val c = LocalAppColors.current
    val typography = LocalAppTypography.current
    val shape = RoundedCornerShape(GkDimens.cornerRadius)
    // The locked description is read once, outside the loop, and reused as the contentDescription
    // of every locked pill.
    val lockedDescription = stringResource(2131886223)
    // The outer height is CHIP_HEIGHT plus 8dp, which is 40dp. Minus 4dp of padding at top and
    // bottom, the pills get exactly 32dp, the same height as the other chips.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(CHIP_HEIGHT + 8.dp)
            .clip(shape)
            .background(c.surface2)
            .border(1.dp, c.outline, shape)
            .padding(4.dp)
            .selectableGroup()
            .testTag("bubble_panel_presets"),
    ) {
        // Advisor is never locked. Auto and Custom share one lock flag, so they lock and unlock
        // together.
        val locked = !customUnlocked
        for ((type, labelRes, isLocked) in listOf(
            Triple(ConsentType.ADVISOR, 2131886890, false),
            Triple(ConsentType.AUTO, 2131886891, locked),
            Triple(ConsentType.CUSTOM, 2131886892, locked),
        )) {
            val isSelected = type == selected
            // Only Auto can be disabled, and only when rebuild is not allowed and the pill is not
            // locked. With customUnlocked true and advisorAllowRebuild false, Auto drops to 40%
            // alpha and ignores taps. With customUnlocked false, Auto is locked instead, and it
            // stays tappable so it can call onApply.
            val disabled = type == ConsentType.AUTO && !advisorAllowRebuild && !isLocked
            // A locked pill calls onApply and does not change the selection. An unlocked pill
            // calls onSelect with its type, even when it is already the selected one.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(shape)
                    .background(if (isSelected) c.surface else Color.Transparent)
                    .alpha(if (disabled) 0.4f else 1f)
                    .selectable(
                        selected = isSelected,
                        enabled = !disabled,
                        role = Role.RadioButton,
                        onClick = { if (isLocked) onApply() else onSelect(type) },
                    )
                    .then(if (isLocked) Modifier.semantics { contentDescription = lockedDescription } else Modifier)
                    .testTag("bubble_panel_preset_".plus(type.name.lowercase(Locale.ROOT))),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The lock icon appears only on locked pills. The 4dp spacer after it keeps the
                // label from touching the icon.
                if (isLocked) {
                    Icon(PanelIcons.lock, null, Modifier.size(TINY_ICON_SIZE), tint = c.textSecondary)
                    Spacer(Modifier.width(4.dp))
                }
                // Text colour is picked in order: selected gives text, locked gives textSecondary,
                // anything else gives textMuted. A locked pill that is also selected therefore
                // uses the full text colour.
                Text(
                    stringResource(labelRes),
                    color = if (isSelected) c.textPrimary else if (isLocked) c.textSecondary else c.textTertiary,
                    maxLines = 1,
                    style = typography.body.copy(fontWeight = FontWeight.SemiBold),
                )
            }
        }
    }
}

/**
 * A horizontally scrolling row of profile pills. The active profile is highlighted
 * in the accent colour; a blank name falls back to a default label.
 */
@Composable
fun profileList(list: List<BubbleProfile>, s: String?, onProfile: (String) -> Unit) {
    val c = LocalAppColors.current
    val typography = LocalAppTypography.current
    val shape = RoundedCornerShape(GkDimens.cornerRadius)
    // rememberScrollState keeps the scroll offset across recompositions. Profiles that do not fit
    // the panel width can be scrolled into view.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .selectableGroup()
            .testTag("bubble_panel_profiles"),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        for (profile in list) {
            // Profiles are matched by id. A null s matches none, so every pill is drawn inactive.
            val active = profile.id == s
            var name = profile.name
            // A name that is empty or only whitespace is replaced by a default label. The replaced
            // name is also used in the description string below.
            if (name.isBlank()) {
                name = stringResource(2131886923)
            }
            val description = stringResource(2131886234, name)
            // The tag embeds the raw profile id. The callback also receives the id, never the
            // displayed name, so two profiles with the same name still select different entries.
            Row(
                modifier = Modifier
                    .height(CHIP_HEIGHT)
                    .clip(shape)
                    .background(if (active) c.accent else c.surface2)
                    .border(1.dp, if (active) c.accent else c.outline, shape)
                    .selectable(selected = active, role = Role.RadioButton, onClick = { onProfile(profile.id) })
                    .semantics { contentDescription = description }
                    .padding(horizontal = 10.dp)
                    .testTag("bubble_panel_profile_".plus(profile.id)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon comes from PanelIcons.forKey using the profile's iconKey. On an active
                // pill, icon and text both switch to onAccent to contrast with the accent fill.
                Icon(
                    PanelIcons.forKey(profile.iconKey),
                    null,
                    Modifier.size(TINY_ICON_SIZE),
                    tint = if (active) c.onBrand else c.textTertiary,
                )
                Spacer(Modifier.width(6.dp))
                // The name is capped at PROFILE_NAME_MAX_WIDTH and ellipsized, which keeps one
                // long name from taking up the scrolling row.
                Text(
                    name,
                    modifier = Modifier.widthIn(max = PROFILE_NAME_MAX_WIDTH),
                    color = if (active) c.onBrand else c.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.body.copy(fontWeight = FontWeight.SemiBold),
                )
            }
        }
    }
}

/**
 * The schedule summary: a running schedule or manual override with its end time,
 * else a "no schedule" line. A manual override also gets a "resume schedule" action.
 */
@Composable
fun scheduleStatus(q_: BubbleSchedule, onResume: () -> Unit) {
    val c = LocalAppColors.current
    val typography = LocalAppTypography.current
    // The formatter is remembered across recompositions. The end time is formatted only when until
    // is non-null.
    val formatter = rememberTimeFormat()
    val time = q_.until?.let { formatter.format2(it) }
    val kind = q_.kind
    // A kind-specific label appears only when an end time exists. For example, MANUAL_OVERRIDE
    // with a null until drops to the calendar icon and the generic line, yet the resume action
    // below is still drawn.
    val (icon, label) = if (kind == ScheduleKind.SCHEDULE && time != null) {
        PanelIcons.schedule to stringResource(2131886226, time)
    } else if (kind == ScheduleKind.MANUAL_OVERRIDE && time != null) {
        PanelIcons.scheduleOverride to stringResource(2131886948, time)
    } else {
        PanelIcons.calendar to stringResource(2131886225)
    }

    Spacer(Modifier.height(8.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The leading icon is tinted with the success colour in all three branches. Only the icon
        // shape changes.
        Icon(icon, null, Modifier.size(SMALL_ICON_SIZE), tint = c.good.color)
        Spacer(Modifier.width(6.dp))
        Text(
            label,
            modifier = Modifier.testTag("bubble_panel_schedule_status"),
            color = c.textTertiary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = typography.body,
        )
    }
    // The resume action depends only on kind being MANUAL_OVERRIDE, not on whether an end time was
    // formatted.
    if (kind == ScheduleKind.MANUAL_OVERRIDE) {
        Spacer(Modifier.height(8.dp))
        val shape = RoundedCornerShape(GkDimens.cornerRadius)
        // The click is on the outer row, which is at least 44dp high. Taps just above or below the
        // 32dp chip still call onResume.
        Row(
            modifier = Modifier
                .heightIn(min = RESUME_SCHEDULE_MIN_HEIGHT)
                .clickable(role = Role.Button, onClick = onResume)
                .testTag("bubble_panel_resume_schedule"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier
                    .height(CHIP_HEIGHT)
                    .clip(shape)
                    .background(c.surface2)
                    .border(1.dp, c.line, shape)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(PanelIcons.calendar, null, Modifier.size(TINY_ICON_SIZE), tint = c.warning.color)
                Spacer(Modifier.width(6.dp))
                Text(
                    stringResource(2131886962),
                    color = c.warning.color,
                    maxLines = 1,
                    style = typography.body.copy(fontWeight = FontWeight.SemiBold),
                )
            }
        }
    }
}

/** The "still online" line: an indicator icon plus up to two lines of text. */
@Composable
fun stillOnlineText(s: String) {
    // The same online content colour tints the icon and the text. The text ellipsizes after two
    // lines, so a long platform summary cannot grow the panel without bound.
    val c = LocalAppColors.current
    Row(
        modifier = Modifier.testTag("bubble_panel_still_online"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(PanelIcons.indicator, null, Modifier.size(SMALL_ICON_SIZE), tint = c.good.content)
        Spacer(Modifier.width(6.dp))
        Text(
            s,
            color = c.good.content,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = LocalAppTypography.current.body,
        )
    }
}

/**
 * The aggregate status → localized phrasing, naming the relevant platform
 * when there is one.
 */
@Composable
fun statusText(status: BubbleStatus): String {
    val platform = status.presencePlatform
    // The branch is chosen by the aggregate's ordinal position, so the phrasing follows
    // PlatformStatus declaration order. Reordering those constants changes every message, and an
    // ordinal above 6 throws NoWhenBranchMatchedException. Most branches prefer a
    // platform-specific phrase and fall back to a generic one when platform is null.
    return when (status.state.ordinal) {
        // When no platform is set, this branch falls back to a phrase built from
        // status.platformCount, unlike the other branches, which use fixed strings.
        0 ->
            platform?.let { stringResource(2131886246, it.displayName) }
                ?: stringResource(2131886240, status.platformCount)
        1 ->
            platform?.let { stringResource(2131886239, it.displayName) }
                ?: stringResource(2131887323)
        2 ->
            platform?.let { stringResource(2131886245, it.displayName) }
                ?: stringResource(2131887327)
        3 ->
            platform?.let { stringResource(2131886248, it.displayName) }
                ?: stringResource(2131887331)
        4 -> {
            // The target platform falls back to the status platform.
            val target = status.tripPlatform ?: platform
            // With neither a target platform nor a status platform, a generic string is shown.
            // Otherwise tripApproaching picks between two platform phrases, and the approaching one
            // reuses the same resource as the platform phrase of the ordinal-1 branch.
            if (target == null) {
                stringResource(2131886242)
            } else if (status.tripApproaching) {
                stringResource(2131886239, target.displayName)
            } else {
                stringResource(2131886241, target.displayName)
            }
        }
        // This branch ignores every platform field and always returns the same fixed string.
        5 ->
            stringResource(2131886247)
        // This branch names issuePlatform rather than platform. A null issuePlatform gives the
        // generic string even when platform is set.
        6 ->
            status.issuePlatform?.let { stringResource(2131886243, it.displayName) }
                ?: stringResource(2131886244)
        else -> throw NoWhenBranchMatchedException()
    }
}
