/*
 * Deferred call to SupportComponents.clickableText carrying a text, a click action, a modifier,
 * two longs, an l0.s_2 value, an icon and a float.
 */
package app.support2;

public final class SupportHeaderContent implements a6.e_2 {
    public final a6.a_2 $effect;
    public final e0.q_2 $modifier;
    public final r0.e_2 $overflow;
    public final String $text;
    public final l0.s_2 $textColor;
    public final long $value;
    public final long $height;
    public final float $size;

    /**
     * The last int is not kept; invoke uses the fixed flags 12582913 instead.
     */
    public SupportHeaderContent(String str, a6.a_2 action, e0.q_2 modifier, long j, long j2, l0.s_2 textColor, r0.e_2 icon, float f, int i) {
        this.$text = str;
        this.$effect = action;
        this.$modifier = modifier;
        // The first long is stored in $height and the second in $value, and they go to the call in
        // that order.
        this.$height = j;
        this.$value = j2;
        this.$textColor = textColor;
        this.$overflow = icon;
        this.$size = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        SupportComponents.clickableText(this.$text, this.$effect, this.$modifier, this.$height, this.$value, this.$textColor, this.$overflow, this.$size, composer, S.b_2.z(12582913));
        return M5.E_2.a;
    }
}
