/*
 * Renders the editor where users pick which platforms to keep, plus the dialog and notice that go
 * with it. The screen keeps a working copy of the selection, compares it with the view model's
 * current platforms on every recomposition, and draws one row per platform showing whether that
 * entry was added, removed or is blocked by a counterpart. Selecting beyond the plan limit calls
 * the paywall callback instead of changing the copy. Save hands the selection to the view model,
 * and a back press with pending changes opens the discard dialog. After saving, a separate notice
 * auto-dismisses through the view model.
 */
package app.vehicles2

import app.R
import app.gk.state.GkViewModel
import app.icons.AppScaffold
import app.icons.CheckCircleIcon
import app.icons.CheckboxCheckedIcon
import app.icons.CheckboxUncheckedIcon
import app.icons.PlatformIcon
import app.icons.PlatformStatusBadge
import app.offers.Platform
import app.offers.PlanType
import app.offers.PlatformSelector.findPartner
import app.ui.theme.Dimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Bottom offset of the saved notice.
val ItemSize = 88.dp

@Composable
fun EditPlatformsScreen(vm: GkViewModel, onClose: () -> Unit, onSaved: () -> Unit, onPaywall: () -> Unit) {
    val c = LocalGkColors.current
    // Names are kept as strings so rememberSaveable can restore them after recreation; the list is
    // seeded from vm.platforms only on first composition, so later changes there do not reset the
    // edits.
    var saved by rememberSaveable { mutableStateOf(vm.selectedPlatforms.map { it.name }) }
    // Recomputed on every recomposition, so the baseline always tracks the view model's current
    // platforms rather than a snapshot.
    val original = vm.selectedPlatforms.toSet()
    // Each saved name is looked up among the Platform entries; names with no matching entry are
    // dropped by mapNotNull, and toSet removes any repeats before the draft is built.
    val draft = PlatformDraft(original, saved.mapNotNull { v -> Platform.entries.find { it.name == v } }.toSet())
    var showDiscardDialog by rememberSaveable { mutableStateOf(false) }
    // Unsaved changes ask for confirmation before closing.
    val handleBack: () -> Unit = {
        if (draft.selected != draft.original) {
            // The flag is saveable, so an open discard dialog stays open after the screen is
            // recreated.
            showDiscardDialog = true
        } else {
            onClose()
        }
    }
    // The system back gesture goes through the same unsaved-changes check as the top bar arrow, so
    // neither path can close the screen silently.
    BackHandler(onBack = handleBack)
    // Only maxPlatforms and plan are read; they drive both the header text and the selection cap
    // in the toggle below.
    val limits = vm.platformLimits()
    Box(modifier = Modifier.fillMaxSize()) {
        // Save is enabled only while the selection differs from the original; pressing it passes
        // the draft selection to savePlatforms before onSaved runs.
        AppScaffold(
            topBar = {
                IconButton(onClick = handleBack) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = c.textPrimary
                    )
                }
            },
            bottomBar = {
                Button(
                    onClick = {
                        vm.savePlatforms(draft.selected)
                        onSaved()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    enabled = draft.selected != draft.original
                ) {
                    Text(text = stringResource(R.string.save))
                }
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                // With 2 selected, a limit of 3 and a Free plan, this shows the limit_selected
                // string formatted with 2, 3 and the Free label.
                Text(
                    text = planLimitText(draft.selected.size, limits.maxPlatforms, limits.plan),
                    color = c.textSecondary
                )
                Spacer(Modifier.height(12.dp))
                // Rows follow the declaration order of Platform.entries, so every platform is
                // listed whether selected or not.
                Platform.entries.forEach { platform ->
                    PlatformRow(vm, platform, draft) {
                        // Deselecting is always allowed. Selecting is allowed only while the count
                        // is below maxPlatforms. Otherwise onPaywall fires and saved is returned
                        // unchanged: with a limit of 3 and 3 selected, tapping a fourth platform
                        // changes nothing but opens the paywall.
                        saved = when {
                            platform in draft.selected -> saved - platform.name
                            draft.selected.size < limits.maxPlatforms -> saved + platform.name
                            else -> {
                                onPaywall()
                                saved
                            }
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
        // Drawn after the scaffold inside the same Box, so the overlay sits on top of the whole
        // screen.
        if (showDiscardDialog) {
            PlatformActions(
                onKeep = { showDiscardDialog = false },
                onDiscard = {
                    showDiscardDialog = false
                    onClose()
                }
            )
        }
    }
}

/**
 * The row state comes from comparing the draft selection with the original set, and onToggle holds
 * the screen's cap and paywall logic.
 */
@Composable
fun PlatformRow(vm: GkViewModel, platform: Platform, draft: PlatformDraft, onToggle: () -> Unit) {
    val c = LocalGkColors.current
    val selected = platform in draft.selected
    val isNew = selected && platform !in draft.original
    // isNew needs the platform selected and isRemoved needs it unselected, so at most one of them
    // is true; an unchanged row gets neither marker.
    val isRemoved = !selected && platform in draft.original
    // When findPartner returns a platform for this one and the current selection, the row's click
    // is disabled, a hint names that platform, and the checkbox loses its accent tint.
    val counterpart = findPartner(platform, draft.selected)
    val shape = RoundedCornerShape(Dimens.cardRadius)
    // The lowercase name suffixes every test tag in the row, for example edit_platforms_row_
    // followed by the name.
    val name = platform.name.lowercase()
    // Added rows get the accent container and a 2dp accent border; selected is set in semantics so
    // accessibility services report the same state the checkbox icon shows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clip(shape)
            .background(if (isNew) c.accentContainer else c.surface)
            .border(if (isNew) 2.dp else 1.dp, if (isNew) c.accent else c.outline, shape)
            .clickable(enabled = counterpart == null, role = Role.Checkbox, onClick = onToggle)
            .semantics { this.selected = selected }
            .testTag("edit_platforms_row_$name")
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PlatformIcon(platform, 30.dp)
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // fill = false lets a long name shrink to an ellipsis while keeping the badge
                // right beside it instead of pushed to the edge.
                Text(
                    text = platform.displayName,
                    modifier = Modifier.weight(1f, fill = false),
                    color = if (isRemoved) c.textSecondary else c.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGkTypography.current.bodyMedium.copy(
                        textDecoration = if (isRemoved) TextDecoration.LineThrough else null
                    )
                )
                // The badge is composed only when the view model's status for this platform
                // reports itself visible.
                val status = vm.platformStatus(platform)
                if (status.isVisible) {
                    Spacer(Modifier.width(6.dp))
                    PlatformStatusBadge(status)
                }
            }
            if (counterpart != null) {
                Text(
                    text = stringResource(R.string.mutual_exclusion_hint, counterpart.displayName),
                    modifier = Modifier.testTag("edit_platforms_required_$name"),
                    color = c.textSecondary,
                    style = LocalGkTypography.current.bodySmall
                )
            }
        }
        when {
            isNew -> {
                NoticeText(
                    color = c.accentText,
                    text = stringResource(R.string.platform_change_new),
                    testTag = "edit_platforms_added_$name"
                )
            }

            isRemoved -> {
                NoticeText(
                    color = c.warning.base,
                    text = stringResource(R.string.platform_change_removed),
                    testTag = "edit_platforms_removed_$name"
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // The icon reflects selection alone, but the accent tint needs the row to be selected and
        // free of a counterpart, so locked rows look muted.
        Icon(
            imageVector = if (selected) CheckboxCheckedIcon else CheckboxUncheckedIcon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (selected && counterpart == null) c.accent else c.textSecondary
        )
    }
}

/**
 * Tapping the dimmed backdrop counts as keep, closing only the dialog; just the discard button
 * reaches onDiscard.
 */
@Composable
fun PlatformActions(onKeep: () -> Unit, onDiscard: () -> Unit) {
    val c = LocalGkColors.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(c.scrim.copy(alpha = 0.7f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onKeep
            ),
        contentAlignment = Alignment.Center
    ) {
        // Horizontal padding comes before clip and background, so the 32dp acts as a margin
        // outside the card, not as inner spacing.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(Dimens.dialogRadius))
                .background(c.surface)
                .border(1.dp, c.outline, RoundedCornerShape(Dimens.dialogRadius))
                // Swallows taps so they do not reach the backdrop.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember { {} }
                )
                .padding(20.dp)
        ) {
            Text(
                text = stringResource(R.string.platform_limit_select_instruction),
                color = c.textPrimary,
                style = LocalGkTypography.current.titleMedium
            )
            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                ActionButton(
                    text = stringResource(R.string.platform_save_button),
                    color = c.accentText,
                    testTag = "edit_platforms_keep",
                    onClick = onKeep
                )
                Spacer(Modifier.width(8.dp))
                ActionButton(
                    text = stringResource(R.string.platform_cancel_button),
                    color = c.danger.base,
                    testTag = "edit_platforms_discard",
                    onClick = onDiscard
                )
            }
        }
    }
}

/**
 * Clipping before clickable keeps the press ripple inside the rounded shape; heightIn guarantees a
 * 44dp minimum touch height.
 */
@Composable
fun ActionButton(text: String, color: Color, testTag: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .heightIn(min = 44.dp)
            .clip(RoundedCornerShape(Dimens.buttonRadius))
            .clickable(onClick = onClick)
            .testTag(testTag)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        color = color,
        style = LocalGkTypography.current.bodyMedium
    )
}

/**
 * Used as an expression, this when must cover every PlanType, so adding a plan fails to compile
 * until it gets a label here.
 */
@Composable fun planLabel(plan: PlanType): String = when (plan) {
    PlanType.FREE -> stringResource(R.string.plan_label_free)
    PlanType.SOLO -> stringResource(R.string.plan_label_premium)
    PlanType.PRO -> stringResource(R.string.plan_label_pro)
}

/**
 * Integer.MAX_VALUE marks an unlimited plan, which uses the string without a limit argument; any
 * other value, such as 5 with 2 selected, formats count, limit and label.
 */
@Composable fun planLimitText(count: Int, limit: Int, plan: PlanType): String {
    return if (limit == Integer.MAX_VALUE) {
        stringResource(R.string.limit_selected_unlimited, count, planLabel(plan))
    } else {
        stringResource(R.string.limit_selected, count, limit, planLabel(plan))
    }
}

/**
 * Reads savedNoticeVisible and returns early, so nothing is composed and no timer runs while the
 * notice is hidden.
 */
@Composable
fun PlatformsSavedNotice(vm: GkViewModel) {
    if (!vm.savedNoticeVisible.value) return
    val c = LocalGkColors.current
    // Keyed on Unit, the effect starts once each time the notice enters composition and is
    // cancelled if it leaves first, so every appearance gets its own delayed dismissal.
    LaunchedEffect(Unit) {
        vm.dismissSavedNoticeAfterDelay()
    }
    // Bottom padding is applied after the navigation bar inset, so the ItemSize offset is measured
    // above the system bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(start = 16.dp, end = 16.dp, bottom = ItemSize),
        contentAlignment = Alignment.BottomCenter
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(Dimens.cardRadius))
                .background(c.surfaceVariant)
                .border(1.dp, c.outline, RoundedCornerShape(Dimens.cardRadius))
                .clickable { vm.dismissSavedNotice() }
                .testTag("platforms_saved_notice")
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = CheckCircleIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = c.success.base
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = stringResource(R.string.platform_settings_saved),
                color = c.textPrimary,
                style = LocalGkTypography.current.bodyMedium
            )
        }
    }
}

/**
 * Shared by the added and removed markers in each row, which differ only in color, text and test
 * tag.
 */
@Composable
fun NoticeText(color: Color, text: String, testTag: String) {
    Text(
        text = text,
        modifier = Modifier.testTag(testTag),
        color = color,
        style = LocalGkTypography.current.labelSmall
    )
}
