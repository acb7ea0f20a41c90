/*
 * The app's text styles, read by the screens through LocalGkTypography. Each name is a style a
 * screen asks for; the sizes follow one scale from a 12 sp caption to a 24 sp headline.
 */
package app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Immutable tells Compose an instance never changes after construction, so composables that
 * receive one can be skipped when the new value equals the old. Data class equality and copy cover
 * only the 24 constructor styles; the derived names in the body take part in neither.
 * GkTypography() yields the default scale, and a theme can pass copy(body = ...) to replace single
 * styles.
 */
@Immutable
data class GkTypography(
    val headline: TextStyle = TextStyle(fontSize = 24.sp, lineHeight = 30.sp, fontWeight = FontWeight.Bold),
    val title: TextStyle = TextStyle(fontSize = 20.sp, lineHeight = 26.sp, fontWeight = FontWeight.SemiBold),
    val titleMedium: TextStyle = TextStyle(fontSize = 17.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold),
    val titleSmall: TextStyle = TextStyle(fontSize = 15.sp, lineHeight = 20.sp, fontWeight = FontWeight.SemiBold),
    val body: TextStyle = TextStyle(fontSize = 15.sp, lineHeight = 21.sp),
    val bodyMedium: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val bodySmall: TextStyle = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
    val bodyStrong: TextStyle = TextStyle(fontSize = 15.sp, lineHeight = 21.sp, fontWeight = FontWeight.SemiBold),
    val caption: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
    val label: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 18.sp, fontWeight = FontWeight.Medium),
    val labelBold: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 18.sp, fontWeight = FontWeight.Bold),
    val labelLarge: TextStyle = TextStyle(fontSize = 15.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
    val labelMedium: TextStyle = TextStyle(fontSize = 13.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium),
    val labelSmall: TextStyle = TextStyle(fontSize = 11.sp, lineHeight = 14.sp, fontWeight = FontWeight.Medium),
    val sectionLabel: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.8.sp),
    val button: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 20.sp, fontWeight = FontWeight.SemiBold),
    val outlinedButton: TextStyle = TextStyle(fontSize = 15.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
    val link: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 18.sp, fontWeight = FontWeight.Medium),
    val fieldText: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 22.sp),
    val cardText: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val itemTitle: TextStyle = TextStyle(fontSize = 15.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
    val itemSubtitle: TextStyle = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
    val rowTitle: TextStyle = TextStyle(fontSize = 15.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
    val rowSubtitle: TextStyle = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
) {
    // Other names some screens read, each the scale step it stands for.
    val display: TextStyle get() = TextStyle(fontSize = 32.sp, lineHeight = 38.sp, fontWeight = FontWeight.Bold)
    // Aliases written as getters read the constructor property on each access, so they follow any
    // override: GkTypography(headline = x).titleLarge is x, and copy keeps them in step with the
    // new values.
    val titleLarge: TextStyle get() = headline
    val headlineSmall: TextStyle get() = title
    // Built with copy on every read, it takes size 15 sp and line height 20 sp from titleSmall and
    // changes only the weight to Bold.
    val titleSmallEmphasized: TextStyle get() = titleSmall.copy(fontWeight = FontWeight.Bold)
    val subtitle: TextStyle get() = bodyMedium
    // Unlike the aliases, this builds a fixed style on every read that no constructor argument
    // reaches; display, captionSmall, number and largeValue work the same way. Each read returns a
    // new but equal TextStyle.
    val bodyLarge: TextStyle get() = TextStyle(fontSize = 16.sp, lineHeight = 22.sp)
    val input: TextStyle get() = fieldText
    val listItem: TextStyle get() = itemTitle
    val cardTitle: TextStyle get() = titleSmall
    val cardSubtitle: TextStyle get() = bodySmall
    val cardBody: TextStyle get() = cardText
    val small: TextStyle get() = bodySmall
    val smallLabel: TextStyle get() = labelSmall
    val captionSmall: TextStyle get() = TextStyle(fontSize = 11.sp, lineHeight = 14.sp)
    val note: TextStyle get() = caption
    // sectionLabel is the only default style with letter spacing (0.8 sp), so overline carries it
    // too.
    val overline: TextStyle get() = sectionLabel
    val tag: TextStyle get() = labelSmall
    val chip: TextStyle get() = labelMedium
    val chipLabel: TextStyle get() = labelMedium
    val action: TextStyle get() = label
    val highlight: TextStyle get() = bodyStrong
    val emphasis: TextStyle get() = bodyStrong
    val value: TextStyle get() = bodyMedium
    val valueStrong: TextStyle get() = bodyStrong
    // metric, statValue, counter and amount all read this one fixed 20/24 sp SemiBold style, so
    // changing it here moves all five together.
    val number: TextStyle get() = TextStyle(fontSize = 20.sp, lineHeight = 24.sp, fontWeight = FontWeight.SemiBold)
    val metric: TextStyle get() = number
    val statValue: TextStyle get() = number
    val counter: TextStyle get() = number
    val amount: TextStyle get() = number
    val largeValue: TextStyle get() = TextStyle(fontSize = 28.sp, lineHeight = 34.sp, fontWeight = FontWeight.Bold)
    val sliderLabel: TextStyle get() = label
    // label and labelBold share 14 sp text on 18 sp lines, so a slider's label and value line up
    // and differ only in weight, Medium against Bold.
    val sliderValue: TextStyle get() = labelBold
    val rangeLabel: TextStyle get() = caption
    val rangeHint: TextStyle get() = caption
    // captionSmall is fixed at 11/14 sp with the default weight. chartValue's labelSmall has the
    // same size with Medium weight and, being a constructor style, can be overridden by the theme.
    val chartLabel: TextStyle get() = captionSmall
    val chartValue: TextStyle get() = labelSmall
}

/** The text styles in use; the app theme provides them. */
val LocalGkTypography: ProvidableCompositionLocal<GkTypography> = staticCompositionLocalOf { GkTypography() }
