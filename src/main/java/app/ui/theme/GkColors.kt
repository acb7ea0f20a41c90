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

    /** Trip distance in the mileage charts: the brand color. */
    val chartPrimary: Color get() = brand

    /** Approach distance in the mileage charts. */
    val chartSecondary: Color get() = brandBorder

    /** Personal distance in the mileage charts. */
    val chartTertiary: Color get() = lineStrong

    /** The empty track behind a bar chart. */
    val track: Color get() = lineSoft

    /** Main text, as the export screen names it. */
    val primaryText: Color get() = textPrimary

    /** Link text: the brand text color. */
    val link: Color get() = brandText

    /** Field and card outlines: the line color. */
    val outline: Color get() = line

    /** The error colors: the bad verdict's banner colors. */
    val error: BannerStyle get() = bad

    /** The warning colors: the consider verdict's banner colors. */
    val warning: BannerStyle get() = consider

    /** Selected controls: the brand color (Material's name). */
    val primary: Color get() = brand

    /** Text on surfaces: the primary text color (Material's name). */
    val onSurface: Color get() = textPrimary

    /** Secondary text on surfaces: the secondary text color (Material's name). */
    val onSurfaceVariant: Color get() = textSecondary

    /** Muted text and unselected outlines: the tertiary text color. */
    val onSurfaceMuted: Color get() = textTertiary

    /** Muted text: the tertiary text color. */
    val textMuted: Color get() = textTertiary

    /** Muted text (other name): the tertiary text color. */
    val muted: Color get() = textTertiary

    /** Raised panels and icon boxes: the second surface (Material's name). */
    val surfaceVariant: Color get() = surface2

    /** Card borders: the line color. */
    val border: Color get() = line

    /** Destructive actions: the bad verdict's banner colors. */
    val danger: BannerStyle get() = bad

    /** A card that is switched on: the brand container. */
    val accentContainer: Color get() = brandContainer

    /** The border of a card that is switched on: the brand border. */
    val accentBorder: Color get() = brandBorder

    /** Success colors: the good verdict's banner colors. */
    val success: BannerStyle get() = good

    /** Dimmed fields and segmented controls: the second surface. */
    val surfaceDim: Color get() = surface2

    /** Text and icons on the accent: the on-brand color. */
    val onAccent: Color get() = onBrand

    /** The report sheet's names: its card, fields, borders, hints, scrim and handle. */
    val bgCard: Color get() = surface
    val bgSurface: Color get() = surface2
    val bgField: Color get() = surface2
    val bgFieldFocused: Color get() = brandContainer
    val borderColor: Color get() = line
    val textHint: Color get() = textDisabled
    val iconTint: Color get() = brandText
    val handle: Color get() = lineStrong
    val scrim: Color get() = Color.Black.copy(alpha = 0.5f)

    /** Informational notes: the consider verdict's banner colors. */
    val info: BannerStyle get() = consider

    /** Names the stats screen reads: rise and fall of the change and its chart (its highlight: app/mileage3/StatsParts.kt). */
    val trendUp: BannerStyle get() = good
    val trendDown: BannerStyle get() = bad
    val accentText: Color get() = brandText

    /** Disabled outlines and text (the platform step's unavailable tiles): the disabled text color. */
    val disabled: Color get() = textDisabled

    /** Main text, as the platform step names it. */
    val text: Color get() = textPrimary
    val barFill: Color get() = chartSecondary
    val secondaryText: Color get() = textSecondary
    val iconMuted: Color get() = textTertiary
    /** Secondary icons (ModuleNoticeBanner's close). */
    val iconSecondary: Color get() = textSecondary
    /** The module interruption banner: the caution style. */
    val notice: BannerStyle get() = consider
}
