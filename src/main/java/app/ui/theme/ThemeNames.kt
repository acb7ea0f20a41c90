/*
 * Other names under which the screens read the one app theme. The palette is GkPalettes.typefaces,
 * the text styles LocalGkTypography and the sizes GkDimens; the screens reach them through the
 * objects and locals they import (LocalAppTypography, LocalAppColors, AppTypography, ConsentTheme,
 * Colors). The extension properties name the few styles and colors some screens read under names
 * GkTypography and GkColors carry otherwise.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The text styles in use: the same local as [LocalGkTypography]. */
val LocalAppTypography: ProvidableCompositionLocal<GkTypography> get() = LocalGkTypography

/** The palette in use: the same local as [GkPalettes.typefaces]. */
val LocalAppColors: ProvidableCompositionLocal<GkColors> get() = GkPalettes.typefaces

/** The app text styles, as a local and as the current styles read by name. */
object AppTypography {
    val LocalTypography: ProvidableCompositionLocal<GkTypography> get() = LocalGkTypography

    /** The text styles in use. */
    val current: GkTypography
        @Composable @ReadOnlyComposable get() = LocalGkTypography.current

    /** The styles the country screens read by name (CountryScreens.kt). */
    val headline: TextStyle @Composable @ReadOnlyComposable get() = LocalGkTypography.current.headline
    val title: TextStyle @Composable @ReadOnlyComposable get() = LocalGkTypography.current.title
    val body: TextStyle @Composable @ReadOnlyComposable get() = LocalGkTypography.current.body
    val bodySmall: TextStyle @Composable @ReadOnlyComposable get() = LocalGkTypography.current.bodySmall
    val label: TextStyle @Composable @ReadOnlyComposable get() = LocalGkTypography.current.label
    val caption: TextStyle @Composable @ReadOnlyComposable get() = LocalGkTypography.current.caption
    val note: TextStyle @Composable @ReadOnlyComposable get() = LocalGkTypography.current.note
}

/** The palette and text styles as the consent, country and history screens name them. */
object ConsentTheme {
    val LocalTypography: ProvidableCompositionLocal<GkTypography> get() = LocalGkTypography
    val typography: ProvidableCompositionLocal<GkTypography> get() = LocalGkTypography
    @JvmField val localTypography: ProvidableCompositionLocal<GkTypography> = LocalGkTypography

    /** The text styles in use. */
    val current: GkTypography
        @Composable @ReadOnlyComposable get() = LocalGkTypography.current

    /** The palette in use. */
    val colors: GkColors
        @Composable @ReadOnlyComposable get() = GkPalettes.typefaces.current

    /** The palette in use. */
    val palette: GkColors
        @Composable @ReadOnlyComposable get() = GkPalettes.typefaces.current

    /** The smallest height of a tappable row. */
    val minTouchTarget: Dp = 48.dp
}

/** The palette in use, as the update banner reads it. */
object Colors {
    val current: GkColors
        @Composable @ReadOnlyComposable get() = GkPalettes.typefaces.current
}

/** Corner radii and spacings of the consent, notice, country and paywall cards. */
object ConsentDimens {
    val small: Dp = 8.dp
    val medium: Dp = 12.dp
    val large: Dp = 16.dp
    val size: Dp = 20.dp
    val corner: Dp = 10.dp
    val cornerSmall: Dp = 8.dp
    val cornerMedium: Dp = 12.dp
    val cornerLarge: Dp = 16.dp
    val cornerRadius: Dp = 12.dp
    val radius: Dp = 12.dp
    val smallRadius: Dp = 8.dp
    val iconRadius: Dp = 10.dp
    val cardRadius: Dp = 16.dp
    val cardCorner: Dp = 16.dp
    val cardCornerRadius: Dp = 16.dp
    val sectionCornerRadius: Dp = 16.dp
    val headerCornerRadius: Dp = 20.dp
    val buttonRadius: Dp = 12.dp
    val pillRadius: Dp = 100.dp
    val chip: Dp = 100.dp
    val chipCorner: Dp = 100.dp
    val badgeCorner: Dp = 6.dp
    val tagCorner: Dp = 6.dp
    val hintCorner: Dp = 10.dp
    val defaultSpacing: Dp = 12.dp

    /** The shape of a card. */
    val card: Shape = RoundedCornerShape(cardRadius)
}

/** Spacings, heights and radii of the screens, the bubble and its panel (bubble size and padding in dp as plain numbers). */
object Dimens {
    @get:JvmName("getScreenPaddingUpper") val ScreenPadding: Dp = 20.dp
    @get:JvmName("getScreenPaddingLowercase") val screenPadding: Dp = 20.dp
    val OverlayPadding: Dp = 16.dp
    val TopBarHeight: Dp = 56.dp
    val spacing: Dp = 12.dp
    val spacingLarge: Dp = 20.dp
    val sectionSpacing: Dp = 16.dp
    val itemGap: Dp = 8.dp
    val buttonSpacing: Dp = 12.dp
    val buttonHeight: Dp = 52.dp
    val minRowHeight: Dp = 48.dp
    val rowBottomPadding: Dp = 8.dp
    val bottomInset: Dp = 16.dp
    /** Gap under the bubble's dismiss target, in dp as a plain number (the overlay converts it). */
    const val targetBottomMargin: Float = 48f
    val cardMinHeight: Dp = 72.dp
    val cardRadius: Dp = 16.dp
    val cardCorner: Dp = 16.dp
    val panelCorner: Dp = 20.dp
    val dialogRadius: Dp = 20.dp
    val buttonRadius: Dp = 12.dp
    val cornerSmall: Dp = 8.dp
    val cornerLarge: Dp = 16.dp
    val legendHorizontalSpacing: Dp = 12.dp
    val legendVerticalSpacing: Dp = 6.dp
    const val bubbleSize: Float = 56f
    const val bubblePadding: Float = 8f
    val bubbleSpacing: Dp = 8.dp
}

/** The horizontal padding of a screen's content (the same as Dimens.ScreenPadding). */
val ScreenHorizontalPadding: Dp = 20.dp

/** Radii and paddings of the stats, search and sheet screens. */
object AppDimens {
    val cardRadius: Dp = 16.dp
    val chipRadius: Dp = 100.dp
    val mediumRadius: Dp = 12.dp
    val smallRadius: Dp = 8.dp
    val sheetRadius: Dp = 24.dp
    val statsRadius: Dp = 16.dp
    val notePadding: Dp = 12.dp
}

/** Corner radii of the report sheet and its fields. */
object Radius {
    val small: Dp = 8.dp
    val medium: Dp = 12.dp
    val large: Dp = 16.dp
    val sheet: Dp = 24.dp
}

/** Corner radii by size. */
object Corners {
    val small: Dp = 8.dp
    val medium: Dp = 12.dp
    val large: Dp = 16.dp
}

/** The dark palette. */
val DarkColors: GkColors get() = GkPalettes.darkColors

/** The light palette. */
val LightColors: GkColors get() = GkPalettes.lightColors
