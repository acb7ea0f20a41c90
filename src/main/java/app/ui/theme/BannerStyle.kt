/*
 * The colors of one verdict banner (good, consider, bad): the verdict color, the color drawn on
 * it, the content (text and icon) color and a translucent container fill.
 */
package app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class BannerStyle(
    val color: Color,
    val onColor: Color,
    val content: Color,
    val container: Color,
) {
    /** The main color (other name some screens read). */
    val main: Color get() = color

    /** The text color (other name some screens read). */
    val text: Color get() = content

    /** The icon tint (other name some screens read). */
    val icon: Color get() = content

    /** The base color (other name some screens read). */
    val base: Color get() = color

    /** The border color (other name some screens read). */
    val border: Color get() = color

    /** The accent (icon and link) color (other name some screens read). */
    val accent: Color get() = content
}
