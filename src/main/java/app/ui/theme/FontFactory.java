/*
 * Thin static wrappers over Android's font API, letting callers chain a Font.Builder from a
 * resource into a FontFamily.Builder, then a Typeface.CustomFallbackBuilder that ends with the
 * system sans-serif family as fallback. createFontStyle passes its int as the weight and fixes the
 * slant at 0, upright. The preload methods do nothing, so calling them has no effect.
 */
package app.ui.theme;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;

public abstract class FontFactory {
    /**
     * Returns the same builder it was given, so the call can be chained before build().
     */
    public static Typeface.CustomFallbackBuilder withSansSerifFallback(Typeface.CustomFallbackBuilder builder) {
        return builder.setSystemFallback("sans-serif");
    }

    public static Typeface.CustomFallbackBuilder createFallbackBuilder(FontFamily fontFamily) {
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }

    public static FontStyle createFontStyle(int i) {
        return new FontStyle(i, 0);
    }

    public static Font.Builder createDefaultFontBuilder(Resources resources) {
        // Font resource id of the bundled default font.
        return new Font.Builder(resources, 2131296257);
    }

    public static Font.Builder createFontBuilder(Resources resources, int i) {
        return new Font.Builder(resources, i);
    }

    public static FontFamily.Builder createFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    public static void preloadImages() {
        // Intentionally empty.
    }

    public static void preloadIcons() {
        // Intentionally empty.
    }

    public static void preloadFonts() {
        // Intentionally empty.
    }
}
