/*
 * Kotlin source of the compiled GkColors.java beside it: every color token one theme needs,
 * compared by value (a data class). isDark comes first, then the color slots and the grouped
 * objects in the order GkPalettes passes them. The few extra names below are other names some
 * screens read for the same slots.
 */
package app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class GkColors(
    val isDark: Boolean,
    val background: Color,
    val backgroundDeep: Color,
    val surface: Color,
    val surface2: Color,
    val surfaceNav: Color,
    val control: Color,
    val line: Color,
    val lineSoft: Color,
    val lineStrong: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textDisabled: Color,
    val statusPaused: Color,
    val statusEnRoute: Color,
    val statusEnRouteText: Color,
    val brand: Color,
    val onBrand: Color,
    val brandText: Color,
    val brandTextStrong: Color,
    val brandContainer: Color,
    val brandContainerStrong: Color,
    val brandBorder: Color,
    val brandGradientStart: Color,
    val brandGradientEnd: Color,
    val serviceSwitch: ServiceSwitchColors,
    val human: Color,
    val onHuman: Color,
    val humanText: Color,
    val humanContainer: Color,
    val humanBorder: Color,
    val good: BannerStyle,
    val consider: BannerStyle,
    val bad: BannerStyle,
    val transport: Color,
    val food: Color,
    val parcel: Color,
    val tools: Color,
    val onCategory: Color,
    val planFree: PlanColors,
    val planSolo: PlanColors,
    val planPro: PlanColors,
    val planTrial: PlanColors,
) {
    /** The accent the auth and consent screens read: the brand color. */
    val accent: Color get() = brand

    /** The hairline between sections: the soft line. */
    val divider: Color get() = lineSoft

    /** Link text: the brand text color. */
    val link: Color get() = brandText

    /** Field and card outlines: the line color. */
    val outline: Color get() = line
}
