/*
 * Draws a platform icon at one of two sizes picked by kind: kind 0 uses 28 and every other kind
 * uses 18. The remaining arguments to Components.PlatformIcon are fixed.
 */
package app.support2;

import app.icons.Components;
import app.offers.Platform;

public final class IconLabel implements a6.e_2 {
    public final int kind;
    public final Platform $icon;

    public IconLabel(Platform platform, int i) {
        this.kind = i;
        this.$icon = platform;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        switch (this.kind) {
            case 0:
                // Drawing is replaced by composer.S() only when the low two bits of the second
                // argument are 2 and composer.C() returns true.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.C()) {
                    Components.PlatformIcon(this.$icon, 28, null, composer, 48, 4);
                } else {
                    composer.S();
                }
                return M5.E_2.a;
            default:
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.C()) {
                    Components.PlatformIcon(this.$icon, 18, null, composer, 48, 4);
                } else {
                    composer.S();
                }
                return M5.E_2.a;
        }
    }
}
