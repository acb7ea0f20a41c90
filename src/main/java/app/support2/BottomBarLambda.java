/*
 * Replays one SupportHomeScreens.sectionCard call with two stored long colors, an action, a
 * modifier and a content value.
 */
package app.support2;

import app.schedule.ui.SupportHomeScreens;

public final class BottomBarLambda implements a6.e_2 {
    public final long colorTop;
    public final long colorBottom;
    public final a6.a_2 action;
    public final e0.q_2 modifier;
    public final a0.d_2 style;

    public BottomBarLambda(long colorTop, long colorBottom, a6.a_2 action, e0.q_2 modifier, a0.d_2 style, int changed) {
        this.colorTop = colorTop;
        this.colorBottom = colorBottom;
        this.action = action;
        this.modifier = modifier;
        this.style = style;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        S.o_2 $composer = (S.o_2) value;
        ((Integer) changedBits).getClass();
        // The changed argument given to the constructor is not stored. The fixed value 24577
        // always goes through S.b_2.z instead.
        int changed = S.b_2.z(24577);
        a0.d_2 content = this.style;
        SupportHomeScreens.sectionCard(this.colorTop, this.colorBottom, this.action, this.modifier, content, $composer, changed);
        M5.E_2 unit = M5.E_2.a;
        return unit;
    }
}
