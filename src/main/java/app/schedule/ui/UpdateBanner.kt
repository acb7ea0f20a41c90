/*
 * Shows an app-update banner whose content follows the current update state, and builds a cached
 * vector icon. UpdateBannerScreen collects the view model's state flow and resolves the hosting
 * activity, then passes the state plus two callbacks to UpdateBannerContent. UpdateBannerContent
 * keeps no state of its own and maps each state variant to one UpdateCard, or draws nothing when
 * idle. frontHandIcon builds its ImageVector once and stores it in a file-level variable that
 * every later caller shares.
 */
package app.schedule.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.consent.ui.UpdateViewModel
import app.icons.UpdateCard
import app.icons.asActivity
import app.icons.downloadIcon
import app.icons.warningIcon
import app.ui.theme.Colors
import app.update.UpdateState.Idle as IdleState
import app.update.Available as UpdateAvailable
import app.update.Downloading as UpdateDownloading
import app.update.Failed as UpdateFailed
import app.update.Ready as UpdateReady
import kotlin.math.roundToInt

/**
 * Update banner bound to [UpdateViewModel].
 */
@Composable
fun UpdateBannerScreen(modifier: Modifier = Modifier, viewModel: UpdateViewModel = hiltViewModel()) {
    // collectAsState subscribes to the state flow and recomposes this function on every new
    // emission, so the banner always shows the latest state.
    val state by viewModel.state.collectAsState()
    // The activity is resolved during composition, and the download lambda captures that instance
    // for the view model to use.
    val activity = LocalContext.current.asActivity()
    UpdateBannerContent(
        state = state,
        onUpdate = { viewModel.download(activity) },
        onLater = { viewModel.dismiss() },
        modifier = modifier,
    )
}

/**
 * Every branch except idle renders exactly one UpdateCard carrying the same tagged modifier, so
 * the caller's modifier reaches whichever card is on screen.
 */
@Composable
fun UpdateBannerContent(
    state: app.update.UpdateState,
    onUpdate: () -> Unit,
    onLater: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the failed branch reads these colours, to draw its title, border and icon in the error
    // palette.
    val colors = Colors.current
    // Because every card gets the same tag, a test can find the banner by one tag whatever state
    // it is in.
    val taggedModifier = modifier.testTag("update_banner")
    when (state) {
        // When idle nothing is emitted, so no node with the banner tag exists at all.
        IdleState -> {}
        is UpdateAvailable -> UpdateCard(
            icon = warningIcon,
            title = stringResource(R.string.schedule_alert_update_title, state.update.versionName),
            body = state.update.notes ?: stringResource(R.string.schedule_alert_update_body),
            primaryLabel = stringResource(R.string.schedule_alert_update_button),
            onPrimary = onUpdate,
            secondaryLabel = stringResource(R.string.schedule_alert_update_later),
            onSecondary = onLater,
            modifier = taggedModifier,
        )
        is UpdateDownloading -> UpdateCard(
            icon = downloadIcon,
            title = stringResource(R.string.schedule_alert_update_title, state.update.versionName),
            body = state.progress?.let {
                // Progress is a fraction, so 0.375 becomes 37.5 and roundToInt gives 38, which is
                // shown as the percentage; a null progress falls through to the indeterminate
                // text.
                stringResource(R.string.schedule_alert_update_progress_percent, (it * 100).roundToInt())
            } ?: stringResource(R.string.schedule_alert_update_progress_indeterminate),
            primaryLabel = stringResource(R.string.schedule_cancel),
            onPrimary = onLater,
            modifier = taggedModifier,
        )
        is UpdateReady -> UpdateCard(
            icon = warningIcon,
            title = stringResource(R.string.schedule_alert_update_ready_title, state.update.versionName),
            body = stringResource(R.string.schedule_alert_update_ready_body),
            primaryLabel = stringResource(R.string.schedule_alert_update_install_button),
            onPrimary = onUpdate,
            secondaryLabel = stringResource(R.string.schedule_alert_update_later),
            onSecondary = onLater,
            modifier = taggedModifier,
        )
        is UpdateFailed -> UpdateCard(
            icon = warningIcon,
            title = stringResource(R.string.schedule_alert_update_title, state.update.versionName),
            body = when (state.failure) {
                // This when is used as a value and has no else branch, so it must cover every
                // FailureReason; adding a new reason will not compile until it is given a message
                // here.
                app.update.FailureReason.NETWORK -> stringResource(R.string.schedule_alert_update_error_network)
                app.update.FailureReason.NOT_ENOUGH_STORAGE -> stringResource(R.string.schedule_alert_update_error_storage)
                app.update.FailureReason.CHECKSUM_MISMATCH -> stringResource(R.string.schedule_alert_update_error_checksum)
                app.update.FailureReason.INSTALL_BLOCKED -> stringResource(R.string.schedule_alert_update_error_block)
            },
            primaryLabel = stringResource(
                if (state.failure == app.update.FailureReason.INSTALL_BLOCKED)
                    R.string.schedule_alert_update_install_button
                else R.string.br0k3n
            ),
            onPrimary = onUpdate,
            secondaryLabel = stringResource(R.string.schedule_alert_update_later),
            onSecondary = onLater,
            titleColor = colors.error.text,
            borderColor = colors.error.main.copy(alpha = 0.4f),
            iconTint = colors.error.icon,
            modifier = taggedModifier,
        )
    }
}

/**
 * Null until the first call to frontHandIcon; after that it holds the one built icon shared by all
 * callers.
 */
private var cachedFrontHandIcon: ImageVector? = null

/**
 * Returns the cached icon when there is one; otherwise it builds a 24 by 24 dp vector with a
 * matching 24 by 24 viewport, caches it and returns it.
 */
fun frontHandIcon(): ImageVector = cachedFrontHandIcon ?: run {
    val iconBuilder = ImageVector.Builder(
        "Outlined.FrontHand", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = false
    )
    // One PathBuilder holds two closed subpaths, and both are filled together as a single path.
    val path = PathBuilder()
    path.moveTo(18.5f, 8.0f)
    path.curveToRelative(-0.17f, 0f, -0.34f, 0.02f, -0.5f, 0.05f)
    path.verticalLineTo(4.5f)
    path.curveTo(18.0f, 3.12f, 16.88f, 2.0f, 15.5f, 2.0f)
    path.curveToRelative(-0.19f, 0f, -0.37f, 0.02f, -0.54f, 0.06f)
    path.curveTo(14.75f, 0.89f, 13.73f, 0f, 12.5f, 0f)
    path.curveToRelative(-1.06f, 0f, -1.96f, 0.66f, -2.33f, 1.59f)
    path.curveTo(9.96f, 1.53f, 9.73f, 1.5f, 9.5f, 1.5f)
    path.curveTo(8.12f, 1.5f, 7.0f, 2.62f, 7.0f, 4.0f)
    path.verticalLineToRelative(0.55f)
    path.curveTo(6.84f, 4.52f, 6.67f, 4.5f, 6.5f, 4.5f)
    path.curveTo(5.12f, 4.5f, 4.0f, 5.62f, 4.0f, 7.0f)
    path.verticalLineToRelative(8.5f)
    path.curveToRelative(0f, 4.69f, 3.81f, 8.5f, 8.5f, 8.5f)
    path.reflectiveCurveToRelative(8.5f, -3.81f, 8.5f, -8.5f)
    path.verticalLineToRelative(-5.0f)
    path.curveTo(21.0f, 9.12f, 19.88f, 8.0f, 18.5f, 8.0f)
    path.close()
    // The second subpath begins at (19, 15.5) and is traced inside the outline closed just above
    // it.
    path.moveTo(19.0f, 15.5f)
    path.curveToRelative(0f, 3.59f, -2.91f, 6.5f, -6.5f, 6.5f)
    path.reflectiveCurveTo(6.0f, 19.09f, 6.0f, 15.5f)
    path.verticalLineTo(7.0f)
    path.curveToRelative(0f, -0.28f, 0.22f, -0.5f, 0.5f, -0.5f)
    path.reflectiveCurveTo(7.0f, 6.72f, 7.0f, 7.0f)
    path.verticalLineToRelative(5.0f)
    path.horizontalLineToRelative(2.0f)
    path.verticalLineTo(4.0f)
    path.curveToRelative(0f, -0.28f, 0.22f, -0.5f, 0.5f, -0.5f)
    path.reflectiveCurveTo(10.0f, 3.72f, 10.0f, 4.0f)
    path.verticalLineToRelative(7.0f)
    path.horizontalLineToRelative(2.0f)
    path.verticalLineTo(2.5f)
    path.curveTo(12.0f, 2.22f, 12.22f, 2.0f, 12.5f, 2.0f)
    path.reflectiveCurveTo(13.0f, 2.22f, 13.0f, 2.5f)
    path.verticalLineTo(11.0f)
    path.horizontalLineToRelative(2.0f)
    path.verticalLineTo(4.5f)
    path.curveTo(15.0f, 4.22f, 15.22f, 4.0f, 15.5f, 4.0f)
    path.reflectiveCurveTo(16.0f, 4.22f, 16.0f, 4.5f)
    path.verticalLineToRelative(8.92f)
    path.curveToRelative(-1.77f, 0.77f, -3.0f, 2.53f, -3.0f, 4.58f)
    path.horizontalLineToRelative(2.0f)
    path.curveToRelative(0f, -1.66f, 1.34f, -3.0f, 3.0f, -3.0f)
    path.verticalLineToRelative(-4.5f)
    path.curveToRelative(0f, -0.28f, 0.22f, -0.5f, 0.5f, -0.5f)
    path.reflectiveCurveToRelative(0.5f, 0.22f, 0.5f, 0.5f)
    path.verticalLineTo(15.5f)
    path.close()
    // The path nodes are added with the default fill type and a solid black fill.
    iconBuilder.addPath(path.nodes, pathFillType = DefaultFillType, fill = SolidColor(Color.Black))
    // The result is stored before it is returned, so every later call takes the cached branch and
    // skips building.
    cachedFrontHandIcon = iconBuilder.build()
    cachedFrontHandIcon!!
}
