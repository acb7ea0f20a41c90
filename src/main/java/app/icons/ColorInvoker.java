/*
 * Replays one of two calls that take the same argument list, Icons.colorText or
 * ReportComposables.IconLabel. The field named changed selects the call: it is 0 when the object
 * is built with the constructor that starts with the String, and 1 with the one that starts with
 * the r0.e_2.
 */
package app.icons;

import app.consent.ui2.ReportComposables;

public final class ColorInvoker implements a6.e_2 {
    public final int changed;
    public final String state;
    public final r0.e_2 color;
    public final long changed1;
    public final e0.q_2 $changed;
    public final int $changed1;
    public final int $changed2;

    /**
     * The two constructors differ only in parameter order, which is what lets Java tell them
     * apart; using the wrong one changes which call invoke makes.
     */
    public ColorInvoker(String state, r0.e_2 color, long changed1, e0.q_2 $changed, int $changed1, int $changed2) {
        this.changed = 0;
        this.state = state;
        this.color = color;
        this.changed1 = changed1;
        this.$changed = $changed;
        this.$changed1 = $changed1;
        this.$changed2 = $changed2;
    }

    public ColorInvoker(r0.e_2 color, long changed1, String state, e0.q_2 $changed, int $changed1, int $changed2) {
        this.changed = 1;
        this.color = color;
        this.changed1 = changed1;
        this.state = state;
        this.$changed = $changed;
        this.$changed1 = $changed1;
        this.$changed2 = $changed2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // this.changed is the stored selector; the bare name changed would refer to invoke's own
        // Object parameter.
        switch (this.changed) {
            case 0: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                // Both branches pass the arguments in the same order: $changed1 gets its lowest
                // bit set before S.b_2.z, and $changed2 is passed raw.
                Icons.colorText(S.b_2.z($changed1 | 1), $changed2, this.changed1, c, $changed, state, color);
                return M5.E_2.a;
            }
            default: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                ReportComposables.IconLabel(S.b_2.z($changed1 | 1), $changed2, this.changed1, c, $changed, state, color);
                return M5.E_2.a;
            }
        }
    }
}
