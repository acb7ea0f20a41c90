/*
 * Holds the full argument list of one Icons.outlinedTextField call, including its change and
 * default words, so that invoke can replay the call with a new composer. The fields keep the
 * constructor's order and names, and invoke passes them back in exactly that order.
 */
package app.icons;

public final class OutlinedTextFieldInvoker implements a6.e_2 {
    public final String label;
    public final String value;
    public final a6.c_2 onValueChange;
    public final e0.n_2 modifier;
    public final int minLines;
    public final int maxLines;
    public final a6.a_2 onClick;
    /**
     * This is one of the boolean arguments of the call; $changed and $changed1 are two more
     * booleans and are forwarded as arguments, not as change words.
     */
    public final boolean changed;
    public final boolean $changed;
    public final boolean $changed1;
    public final String $default;
    public final FieldState $changed2;
    public final String it;
    public final f0.e_2 $changed3;
    public final boolean $default1;
    public final a0.d_2 i;
    public final a0.d_2 $default2;
    public final int $default3;
    public final int $changed4;
    public final int $changed5;

    public OutlinedTextFieldInvoker(String label, String value, a6.c_2 onValueChange, e0.n_2 modifier, int minLines, int maxLines, a6.a_2 onClick, boolean changed, boolean $changed, boolean $changed1, String $default, FieldState $changed2, String it, f0.e_2 $changed3, boolean $default1, a0.d_2 i, a0.d_2 $default2, int $default3, int $changed4, int $changed5) {
        this.label = label;
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.onClick = onClick;
        this.changed = changed;
        this.$changed = $changed;
        this.$changed1 = $changed1;
        this.$default = $default;
        this.$changed2 = $changed2;
        this.it = it;
        this.$changed3 = $changed3;
        this.$default1 = $default1;
        this.i = i;
        this.$default2 = $default2;
        this.$default3 = $default3;
        this.$changed4 = $changed4;
        this.$changed5 = $changed5;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // this.changed is needed because invoke's own parameter named changed hides the boolean
        // field. Only $default3 gets its lowest bit set before S.b_2.z; $changed4 goes through
        // S.b_2.z unchanged, and $changed5 is passed raw. The composer is cast to S.o_2 inline.
        Icons.outlinedTextField(label, value, onValueChange, modifier, minLines, maxLines, onClick, this.changed, $changed, $changed1, $default, $changed2, it, $changed3, $default1, i, $default2, (S.o_2) composer, S.b_2.z($default3 | 1), S.b_2.z($changed4), $changed5);
        return M5.E_2.a;
    }
}
