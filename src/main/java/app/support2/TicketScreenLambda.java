/*
 * Captures every argument of one SupportComponents.textInput call so the call can be replayed
 * later through the two-argument invoke. The constructor only stores its sixteen values. invoke
 * casts its first argument to S.o_2 and forwards the stored values unchanged, deriving the two int
 * arguments from flags and mask through S.b_2.z.
 */
package app.support2;

public final class TicketScreenLambda implements a6.e_2 {
    public final String title;
    public final a6.c_2 colors;
    public final String subtitle;
    public final e0.q_2 shape;
    public final long width;
    public final long height;
    public final float elevation;
    public final float padding;
    public final boolean enabled;
    public final boolean visible;
    public final float alpha;
    public final e0.n_2 textStyle;
    public final x.k_2 modifier;
    public final int flags;
    public final int mask;
    public final int count;

    public TicketScreenLambda(String title, a6.c_2 colors, String subtitle, e0.q_2 shape, long width, long height, float elevation, float padding, boolean enabled, boolean visible, float alpha, e0.n_2 textStyle, x.k_2 modifier, int flags, int mask, int count) {
        this.title = title;
        this.colors = colors;
        this.subtitle = subtitle;
        this.shape = shape;
        this.width = width;
        this.height = height;
        this.elevation = elevation;
        this.padding = padding;
        this.enabled = enabled;
        this.visible = visible;
        this.alpha = alpha;
        this.textStyle = textStyle;
        this.modifier = modifier;
        this.flags = flags;
        this.mask = mask;
        this.count = count;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        S.o_2 composer = (S.o_2) value;
        Integer changedBitsValue = (Integer) changedBits;
        // Only checks the Integer. A null changedBits throws NullPointerException here, and a
        // non-Integer has already failed the cast above; its value is never read.
        changedBitsValue.getClass();
        // flags always reaches S.b_2.z with bit 0 set, so 4 becomes 5. mask goes through z as it
        // is, and count is passed raw.
        int changedFlags = S.b_2.z(flags | 1);
        int changedFlags1 = S.b_2.z(mask);
        x.k_2 modifier = this.modifier;
        int count = this.count;
        SupportComponents.textInput(title, colors, subtitle, shape, width, height, elevation, padding, enabled, visible, alpha, textStyle, modifier, composer, changedFlags, changedFlags1, count);
        return M5.E_2.a;
    }
}
