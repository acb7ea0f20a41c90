/*
 * The app theme: picks the dark or light palette from the user's theme mode (following the
 * system for SYSTEM), provides it with the app's text styles to the screens, and gives Material
 * components a color scheme built from the same palette.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.ui.theme.GkColors
import app.ui.theme.GkPalettes
import app.ui.theme.GkTypography
import app.ui.theme.LocalGkTypography
import app.ui.theme.ProfileMode

@Composable
fun AppTheme(mode: ProfileMode, content: @Composable () -> Unit) {
    val dark = when (mode) {
        ProfileMode.SYSTEM -> isSystemInDarkTheme()
        ProfileMode.DARK -> true
        ProfileMode.LIGHT -> false
    }
    val colors = if (dark) GkPalettes.darkColors else GkPalettes.lightColors
    CompositionLocalProvider(
        GkPalettes.typefaces provides colors,
        LocalGkTypography provides GkTypography(),
        // Text and icons that name no color take the palette's primary text color.
        LocalContentColor provides colors.textPrimary,
    ) {
        MaterialTheme(colorScheme = colorScheme(colors), content = content)
    }
}

private fun colorScheme(c: GkColors) = if (c.isDark) {
    darkColorScheme(
        primary = c.brand, onPrimary = c.onBrand, primaryContainer = c.brandContainer,
        background = c.background, onBackground = c.textPrimary,
        surface = c.surface, onSurface = c.textPrimary, surfaceVariant = c.surface2,
        onSurfaceVariant = c.textSecondary, outline = c.line, outlineVariant = c.lineSoft,
        error = c.bad.color,
    )
} else {
    lightColorScheme(
        primary = c.brand, onPrimary = c.onBrand, primaryContainer = c.brandContainer,
        background = c.background, onBackground = c.textPrimary,
        surface = c.surface, onSurface = c.textPrimary, surfaceVariant = c.surface2,
        onSurfaceVariant = c.textSecondary, outline = c.line, outlineVariant = c.lineSoft,
        error = c.bad.color,
    )
}
