/*
 * Replays one of three button-like calls that each take a subject, an enabled flag, a callback and
 * a modifier, with flag choosing the call. Flag 0 calls Icons.platformButton with a Platform, flag
 * 1 calls AuthScreensKt.ModeToggle with an AuthMode, and any other flag calls
 * ProfileIconPicker.pickerItem with a String.
 */
package app.icons;

import app.auth.ui.AuthMode;
import app.auth.ui.AuthScreensKt;
import app.offers.Platform;
import app.schedule.ui.ProfileIconPicker;

public final class ButtonInvoker implements a6.e_2 {

    public final int flag;
    public final Object object;
    public final boolean enabled;
    /**
     * Each branch casts this to the callback type its call needs: a6.c_2 for flag 1 and a6.a_2
     * otherwise. A callback of the wrong kind fails the cast when invoke runs.
     */
    public final M5.e_2 each;
    public final e0.q_2 modifier;

    /**
     * $changed is not stored; every branch passes S.b_2.z(1) instead.
     */
    public ButtonInvoker(Object object, boolean enabled, M5.e_2 each, e0.q_2 modifier, int $changed, int flag) {
        this.flag = flag;
        this.object = object;
        this.enabled = enabled;
        this.each = each;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (flag) {
            case 0: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                Icons.platformButton((Platform) object,
                        enabled, (a6.a_2) each, modifier, c, S.b_2.z(1));
                return M5.E_2.a;
            }
            case 1: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                AuthScreensKt.ModeToggle((AuthMode) object,
                        enabled, (a6.c_2) each, modifier, c, S.b_2.z(1));
                return M5.E_2.a;
            }
        }

        ((Number) changed).intValue();
        S.o_2 c = (S.o_2) composer;
        ProfileIconPicker.pickerItem((String) object, enabled,
                (a6.a_2) each, modifier, c, S.b_2.z(1));
        return M5.E_2.a;
    }
}
