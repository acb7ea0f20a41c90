/*
 * Profile UI pieces built with Compose: a delete confirmation sheet, an undo bar for the last
 * deleted profile, an overflow menu of profile actions, a cached restore glyph, and a fallback for
 * blank profile names. The undo bar reads the view model's profile notice and renders only while
 * that notice is non-null. It also launches ClearTargetJob, keyed on that notice. The menu keeps
 * its open flag in local remembered state, and updateState is the only place that flag is written.
 * The menu passes the state object itself to the item list.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.rules.clearTargetJob
import app.gk.state.GkViewModel
import app.icons.IconTextButton
import app.icons.AppIcons
import app.offers.RuleProfile
import app.ui.PaywallSheet
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography
import app.vehicles2.DetailCardContent

/** Confirmation dialog for deleting the profile [name]. */
@Composable
internal fun showConfirmDialog(
    name: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The theme colors are read here and passed to DetailCardContent explicitly, because that call
    // takes them as a parameter.
    val colors = LocalGkColors.current
    PaywallSheet(onDismiss = onDismiss) {
        DetailCardContent(
            title = stringResource(R.string.pro_delete_profile_title, name),
            detail = stringResource(R.string.pro_delete_profile_message),
            colors = colors,
            onConfirm = onConfirm,
            onDismiss = onDismiss,
        )
    }
}

/** Undo bar for the most recently deleted profile; shows nothing when there is none. */
@Composable
internal fun showProfileDetails(vm: GkViewModel, modifier: Modifier) {
    // With no notice the function returns before emitting anything. No bar is drawn, and any
    // earlier effect leaves composition and is cancelled.
    val value = vm.getProfileNotice.value ?: return
    // Keyed on the notice value, so the job restarts for each new notice rather than on every
    // recomposition.
    LaunchedEffect(value) { clearTargetJob(vm, value) }
    val genericName = stringResource(R.string.generic_profile_name)
    // A non-null promotedName picks the promoted wording, and a null one picks the plain deleted
    // text. A blank promoted name such as "" or "  " shows genericProfileName in the promoted
    // message.
    val message = value.promotedName?.let { promoted ->
        val shown = if (promoted.isNotBlank()) promoted else genericName
        stringResource(R.string.pro_profile_deleted_promoted, shown)
    } ?: stringResource(R.string.pro_profile_deleted)
    val onUndo = vm::undoDeleteProfile
    val horizontal = GkDimens.screenPadding
    showUndoBar(
        message = message,
        onUndo = onUndo,
        modifier = modifier
            .navigationBarsPadding()
            .padding(start = horizontal, end = horizontal, bottom = 12.dp),
    )
}

/** Overflow menu button with its dropdown of profile actions. */
@Composable
internal fun showProfileMenu(
    enabled: Boolean,
    onRules: () -> Unit,
    onEdit: () -> Unit,
    onDuplicate: () -> Unit,
    onDelete: () -> Unit,
) {
    val colors = LocalGkColors.current
    // Remembered so the menu stays open or closed across recompositions, and it starts closed.
    val expanded = remember { mutableStateOf(false) }
    val menuStyle = rememberMenuStyle()
    Box {
        IconTextButton(AppIcons.MoreVert, stringResource(R.string.action_more), { updateState(expanded, true) }, color = colors.textPrimary)
        // Both elevations are zero, so the menu's look comes only from surfaceElevated, with no
        // tonal tint or shadow.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { updateState(expanded, false) },
            shape = RoundedCornerShape(GkDimens.cornerRadius),
            containerColor = colors.surface2,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            // Receives the MutableState itself, not its value, along with enabled and every action
            // callback.
            ProfileMenuItems(menuStyle, colors, onRules, onEdit, onDuplicate, onDelete, enabled, expanded)
        }
    }
}

internal fun updateState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Snackbar-style bar showing [message] next to an Undo action. */
@Composable
internal fun showUndoBar(
    message: String,
    onUndo: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalGkColors.current
    // The colors are inverted, with an onSurface background and surface text, so the bar contrasts
    // with the screen behind it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clip(RoundedCornerShape(GkDimens.cornerRadius))
            .background(colors.textPrimary)
            .padding(start = 16.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the message all leftover width, which keeps the Undo action pinned to
        // the right edge.
        Text(
            message,
            modifier = Modifier.weight(1f).padding(vertical = 12.dp),
            color = colors.surface,
            style = LocalGkTypography.current.bodyMedium,
        )
        Spacer(Modifier.width(8.dp))
        // The 44.dp minimum keeps a usable touch target. Clipping before clickable confines the
        // press ripple to the rounded shape.
        Box(
            modifier = Modifier
                .heightIn(min = 44.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onUndo)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                stringResource(R.string.action_undo),
                color = colors.accent,
                style = LocalGkTypography.current.labelLarge,
            )
        }
    }
}

/**
 * Null until restoreIcon first runs, after which it holds the built vector.
 */
private var restoreIconCache: ImageVector? = null

/** Outlined "restore" glyph, built once and cached. */
internal fun restoreIcon(): ImageVector {
    // Later calls return the cached instance instead of rebuilding the path.
    restoreIconCache?.let { return it }
    // The 24×24 viewport matches the 24.dp default size, so path coordinates map one to one onto
    // dp.
    return ImageVector.Builder(
        name = "Outlined.Restore",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false,
    ).path(fill = SolidColor(Color.Black)) {
        moveTo(13f, 3f)
        curveToRelative(-4.97f, 0f, -9f, 4.03f, -9f, 9f)
        lineTo(1f, 12f)
        lineToRelative(4f, 3.99f)
        lineTo(9f, 12f)
        lineTo(6f, 12f)
        curveToRelative(0f, -3.87f, 3.13f, -7f, 7f, -7f)
        reflectiveCurveToRelative(7f, 3.13f, 7f, 7f)
        reflectiveCurveToRelative(-3.13f, 7f, -7f, 7f)
        curveToRelative(-1.93f, 0f, -3.68f, -0.79f, -4.94f, -2.06f)
        lineToRelative(-1.42f, 1.42f)
        curveTo(8.27f, 19.99f, 10.51f, 21f, 13f, 21f)
        curveToRelative(4.97f, 0f, 9f, -4.03f, 9f, -9f)
        reflectiveCurveToRelative(-4.03f, -9f, -9f, -9f)
        close()
        // A second closed subpath, drawn after the outer curve-and-arrow outline, forms the inner
        // hands.
        moveTo(12f, 8f)
        verticalLineToRelative(5f)
        lineToRelative(4.25f, 2.52f)
        lineToRelative(0.77f, -1.28f)
        lineToRelative(-3.52f, -2.09f)
        lineTo(13.5f, 8f)
        close()
    }.build().also { restoreIconCache = it }
}

/** The name shown for [profile]: its own name, or the localized generic one when blank. */
@Composable
internal fun displayName(profile: RuleProfile): String {
    // isBlank also treats whitespace-only names such as "   " as missing.
    val name = profile.name
    return if (name.isBlank()) stringResource(R.string.generic_profile_name) else name
}
