/*
 * Kotlin source of the compiled GkPalettes.java beside it: the app's two fixed palettes and the
 * composition local that carries the palette in use (named typefaces in the compiled form; the
 * screens also read it as LocalGkColors and GkPalettes.current).
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Holds the two fixed palettes and the one composition local that carries the palette in use. The
 * theme picks darkColors or lightColors and provides it through typefaces. Every alias below
 * returns that same local object, so a value provided under any name reaches readers of all the
 * others. Because the local is static, providing a different palette recomposes everything under
 * the provider instead of tracking each reader, which suits a value that changes only when the
 * theme does.
 */
object GkPalettes {
    /**
     * Exposed as a plain static field, so Java callers read GkPalettes.darkColors without a
     * getter. Several slots hold the same value in both palettes: statusEnRoute, human, onHuman,
     * transport, food, parcel, onCategory, and all but the third color of each BannerStyle. Those
     * stay put when the theme flips. Named arguments land in their slots in any order, but
     * ServiceSwitchColors, BannerStyle and PlanColors take theirs by position.
     */
    @JvmField
    val darkColors: GkColors = GkColors(
        isDark = true,
        background = Color(0xFF0A0C10),
        backgroundDeep = Color(0xFF06070A),
        surface = Color(0xFF12151C),
        surface2 = Color(0xFF1A1E27),
        surfaceNav = Color(0xFF0E1016),
        control = Color(0xFF262B36),
        line = Color(0xFF262B36),
        lineSoft = Color(0xFF1C2029),
        lineStrong = Color(0xFF3A3F4C),
        textPrimary = Color(0xFFF2F4F8),
        textSecondary = Color(0xFFB8C0CC),
        textTertiary = Color(0xFF9AA3B2),
        textDisabled = Color(0xFF6B7383),
        statusPaused = Color(0xFF5A6070),
        statusEnRoute = Color(0xFF38C1D6),
        statusEnRouteText = Color(0xFF7FDCEA),
        brand = Color(0xFF8B7CFF),
        onBrand = Color(0xFF0A0C10),
        brandText = Color(0xFFC8C0FF),
        brandTextStrong = Color(0xFFE4E0FF),
        brandContainer = Color(0xFF1C1840),
        brandContainerStrong = Color(0xFF2A2459),
        brandBorder = Color(0xFF4A4380),
        brandGradientStart = Color(0xFF241D58),
        brandGradientEnd = Color(0xFF1A1740),
        serviceSwitch = ServiceSwitchColors(Color(0xFF2A2459), Color(0xFF1A1740), Color(0xFF8B7CFF), Color(0xFF0A0C10), Color(0xFFF2F4F8), Color(0xFFB8C0CC), Color(0xFF8B7CFF), Color(0xFFC8C0FF)),
        human = Color(0xFF38C1D6),
        onHuman = Color(0xFF0A0C10),
        humanText = Color(0xFF9FD3DC),
        humanContainer = Color(0xFF0F2226),
        humanBorder = Color(0xFF1F5A63),
        good = BannerStyle(Color(0xFF2FD27A), Color(0xFF06210F), Color(0xFF5BE59A), Color(0x242FD27A)),
        consider = BannerStyle(Color(0xFFFFB627), Color(0xFF2B1C00), Color(0xFFFFC95C), Color(0x24FFB627)),
        bad = BannerStyle(Color(0xFFFF5A5F), Color(0xFF2A0607), Color(0xFFFF8A8E), Color(0x24FF5A5F)),
        transport = Color(0xFF4C8DFF),
        food = Color(0xFFD46BE0),
        parcel = Color(0xFF38C1D6),
        tools = Color(0xFF8B7CFF),
        onCategory = Color(0xFF0A0C10),
        planFree = PlanColors(Color(0xFF1A1E27), Color(0xFFB8C0CC), Color(0xFF2E3340)),
        planSolo = PlanColors(Color(0xFF1E2440), Color(0xFFA9C4FF), Color(0xFF33407A)),
        planPro = PlanColors(Color(0xFF8B7CFF), Color(0xFF0A0C10), Color(0xFF8B7CFF)),
        planTrial = PlanColors(Color(0xFF2A2459), Color(0xFFE4E0FF), Color(0xFF4A4380)),
    )

    // Light palette, with the same argument order as the dark one and isDark false.
    @JvmField
    val lightColors: GkColors = GkColors(
        isDark = false,
        background = Color(0xFFF4F5F8),
        backgroundDeep = Color(0xFFE9EBF0),
        surface = Color(0xFFFFFFFF),
        surface2 = Color(0xFFF1F2F6),
        surfaceNav = Color(0xFFFFFFFF),
        control = Color(0xFFE6E8EE),
        line = Color(0xFFDDE1E8),
        lineSoft = Color(0xFFE8EBF0),
        lineStrong = Color(0xFFC7CCD6),
        textPrimary = Color(0xFF0E1117),
        textSecondary = Color(0xFF3A4150),
        textTertiary = Color(0xFF525B6B),
        textDisabled = Color(0xFF9AA3B2),
        statusPaused = Color(0xFFA3AAB8),
        statusEnRoute = Color(0xFF38C1D6),
        statusEnRouteText = Color(0xFF0B6E7D),
        brand = Color(0xFF5B4BE0),
        onBrand = Color(0xFFFFFFFF),
        brandText = Color(0xFF4A3BD0),
        brandTextStrong = Color(0xFF2A1F8F),
        brandContainer = Color(0xFFECE9FF),
        brandContainerStrong = Color(0xFFE4E0FF),
        brandBorder = Color(0xFFB9B0FF),
        brandGradientStart = Color(0xFFE4E0FF),
        brandGradientEnd = Color(0xFFECE9FF),
        serviceSwitch = ServiceSwitchColors(Color(0xFF5B4BE0), Color(0xFF4637C7), Color(0xFFFFFFFF), Color(0xFF5B4BE0), Color(0xFFFFFFFF), Color(0xFFE4E0FF), Color(0xFFFFFFFF), Color(0xA6FFFFFF)),
        human = Color(0xFF38C1D6),
        onHuman = Color(0xFF0A0C10),
        humanText = Color(0xFF0B6E7D),
        humanContainer = Color(0xFFE3F6F9),
        humanBorder = Color(0xFFA8DEE7),
        good = BannerStyle(Color(0xFF2FD27A), Color(0xFF06210F), Color(0xFF0F7A43), Color(0x242FD27A)),
        consider = BannerStyle(Color(0xFFFFB627), Color(0xFF2B1C00), Color(0xFF8A5300), Color(0x24FFB627)),
        bad = BannerStyle(Color(0xFFFF5A5F), Color(0xFF2A0607), Color(0xFFC0262C), Color(0x24FF5A5F)),
        transport = Color(0xFF4C8DFF),
        food = Color(0xFFD46BE0),
        parcel = Color(0xFF38C1D6),
        tools = Color(0xFF5B4BE0),
        onCategory = Color(0xFF0A0C10),
        planFree = PlanColors(Color(0xFFF1F2F6), Color(0xFF3A4150), Color(0xFFDDE1E8)),
        planSolo = PlanColors(Color(0xFFE3ECFF), Color(0xFF2B4FB0), Color(0xFFB9CDFF)),
        planPro = PlanColors(Color(0xFF5B4BE0), Color(0xFFFFFFFF), Color(0xFF5B4BE0)),
        planTrial = PlanColors(Color(0xFFE4E0FF), Color(0xFF2A1F8F), Color(0xFFB9B0FF)),
    )

    /** The palette in use; the app theme provides it, and outside a theme it is the dark one (guess). */
    @JvmField
    val typefaces: ProvidableCompositionLocal<GkColors> = staticCompositionLocalOf { darkColors }

    /** The same local under the names some screens read. */
    val LocalGkColors: ProvidableCompositionLocal<GkColors> get() = typefaces
    /**
     * Each getter returns the typefaces object itself, not a new local. A provider that sets
     * LocalColors therefore also changes what typefaces.current and both LocalGkColors return, so
     * providing under one name and reading under another is not a mismatch.
     */
    val LocalColors: ProvidableCompositionLocal<GkColors> get() = typefaces
    /**
     * Copied once at object init, and it holds the same reference only because typefaces is
     * declared above it. Properties of an object initialize in source order, so moving this line
     * above typefaces would leave it null on the JVM.
     */
    @JvmField val localColors: ProvidableCompositionLocal<GkColors> = typefaces

    /** The palette in use, read in composition. */
    val current: GkColors
        /**
         * Reads the local at the caller's place in composition, so a palette provided by an
         * enclosing theme wins over the darkColors default. It can be called only from composable
         * code; code outside composition must use darkColors or lightColors directly.
         */
        @Composable @ReadOnlyComposable get() = typefaces.current
}

/** The same composition local as [GkPalettes.typefaces]. */
val LocalGkColors: ProvidableCompositionLocal<GkColors> get() = GkPalettes.typefaces
