/*
 * Draws a platform icon at one of two sizes picked by kind: kind 0 uses 28 and every other kind
 * uses 18. The remaining arguments to Components.PlatformIcon are fixed.
 */
package app.support2;

import app.icons.Components;
import app.offers.Platform;

public final class IconLabel implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Platform $icon;

    public IconLabel(Platform platform, int i) {
        this.kind = i;
        this.$icon = platform;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (this.kind) {
            case 0:
                // Drawing is replaced by skipToGroupEnd() only when the low two bits of the second
                // argument are 2 and the composer is skipping.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Components.PlatformIcon(this.$icon, 28, null, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Components.PlatformIcon(this.$icon, 18, null, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
