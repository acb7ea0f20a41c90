/*
 * Shared sizes of the app's controls: corner radii, button and bar heights, elevations and the
 * spacing steps the screens read.
 */
package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object GkDimens {
    val cornerRadius: Dp = 12.dp
    val radius: Dp = 12.dp
    val cardRadius: Dp = 16.dp
    val cardCornerRadius: Dp = 16.dp
    val bannerCornerRadius: Dp = 14.dp
    val cardElevation: Dp = 2.dp
    val flatElevation: Dp = 0.dp
    val buttonHeight: Dp = 52.dp
    val outlinedButtonHeight: Dp = 48.dp
    val iconButtonSize: Dp = 40.dp
    val topBarHeight: Dp = 56.dp
    val medium: Dp = 12.dp
    val large: Dp = 20.dp
    /** Side padding of a screen's content. */
    val screenPadding: Dp = 20.dp
    /** Gap between the sections of a form. */
    val sectionGap: Dp = 16.dp
    /** Gap between two buttons side by side. */
    val buttonGap: Dp = 10.dp
}
