/*
 * Value object holding one plan's three colors. It is compared through s_2.c, hashed through
 * Long.hashCode and F_2.e, and printed through s_2.i.
 */
package app.ui.theme;

import app.vehicles2.F_2;

import l0.s_2;

public final class PlanColors {
    public final long foreground;
    public final long background;
    public final long border;

    /**
     * Takes background, foreground and border in that order, even though foreground is declared
     * first; the positional calls in GkPalettes follow this parameter order.
     */
    public PlanColors(long background, long foreground, long border) {
        this.background = background;
        this.foreground = foreground;
        this.border = border;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof PlanColors)) {
            return false;
        }

        PlanColors otherColors = (PlanColors) other;

        long otherBackground = otherColors.background;

        if (!s_2.c(this.background, otherBackground)) {
            return false;
        }

        if (!s_2.c(this.foreground, otherColors.foreground)) {
            return false;
        }

        if (!s_2.c(this.border, otherColors.border)) {
            return false;
        }

        return true;
    }

    /**
     * Computes Long.hashCode(background) * 31, passes that with 31 and foreground to F_2.e, then
     * adds Long.hashCode(border) without multiplying. With a background of 5, the first step gives
     * 155.
     */
    @Override
    public final int hashCode() {
        int x = Long.hashCode(this.background) * 31;

        int foregroundHash = F_2.e(x, 31, this.foreground);
        return Long.hashCode(this.border) + foregroundHash;
    }

    @Override
    public final String toString() {
        String bg = s_2.i(this.background);
        String fg = s_2.i(this.foreground);
        String bd = s_2.i(this.border);
        return "PlanColors(bg=" + bg + ", fg=" + fg + ", border=" + bd + ")";
    }
}
