/*
 * Deferred call to SupportComponents.actionButton holding a label, three flags, a click action, a
 * modifier, a float and a content slot.
 */
package app.support2;

public final class SupportButtonContent implements a6.e_2 {
    public final int $checked;
    public final e0.q_2 $icon;
    public final String $labelText;
    public final a6.a_2 $labelVisible;
    public final a0.d_2 $max;
    public final boolean $min;
    public final int $singleLine;
    public final float $stroke;
    public final boolean $loading;
    public final boolean $withPrompt;

    public SupportButtonContent(String str, boolean z, a6.a_2 action, e0.q_2 modifier, float f, boolean z2, boolean z3, a0.d_2 content, int i, int i2) {
        this.$labelText = str;
        this.$min = z;
        this.$labelVisible = action;
        this.$icon = modifier;
        this.$stroke = f;
        this.$loading = z2;
        this.$withPrompt = z3;
        this.$max = content;
        this.$checked = i;
        this.$singleLine = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        S.o_2 composer = (S.o_2) obj;
        // $checked with bit 0 set goes through S.b_2.z as the change flags, and $singleLine is
        // passed last unchanged, so the two ints cannot be swapped.
        SupportComponents.actionButton(this.$labelText, this.$min, this.$labelVisible, this.$icon, this.$stroke, this.$loading, this.$withPrompt, this.$max, composer, S.b_2.z(this.$checked | 1), this.$singleLine);
        return M5.E_2.a;
    }
}
