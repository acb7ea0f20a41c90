/*
 * Kotlin source of the compiled ServiceSwitchColors.java beside it: the eight colors of one
 * switch group (the two track ends, knob, icon, title, subtitle and two waves), in the order
 * GkPalettes passes them.
 */
package app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ServiceSwitchColors(
    val trackStart: Color,
    val trackEnd: Color,
    val knob: Color,
    val icon: Color,
    val title: Color,
    val subtitle: Color,
    val wave: Color,
    val secondWave: Color,
)
