/*
 * Kotlin source of the compiled PlanColors.java beside it: one plan's three colors. The
 * constructor takes background, foreground and border in that order, as GkPalettes passes them.
 */
package app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class PlanColors(
    val background: Color,
    val foreground: Color,
    val border: Color,
)
