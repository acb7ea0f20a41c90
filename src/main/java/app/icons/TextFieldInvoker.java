/*
 * Keeps every argument of one Icons.textField call together with its change and default words, so
 * the call can be replayed when invoke runs with a composer. Invoke passes the fields back in the
 * order the constructor took them and adds only the composer.
 */
package app.icons;

/**
 * Field order follows the Icons.textField parameter list, so adding a parameter there means adding
 * a field, a constructor argument and an argument in invoke, all at the same position.
 */
public final class TextFieldInvoker implements a6.e_2 {

    public final String text;
    public final a6.a_2 onClick;
    public final e0.q_2 modifier;
    public final float innerPadding;
    public final boolean selected;
    public final r0.e_2 icon;

    public final a6.a_2 onLongClick;
    public final String contentDescription;
    public final a0.d_2 trailingContent;
    public final a0.d_2 indicator;
    public final a0.d_2 side;

    public final a0.d_2 bottom;
    public final int $changed;
    public final int $changed1;
    public final int $default;

    public TextFieldInvoker(String text, a6.a_2 onClick, e0.q_2 modifier, float innerPadding, boolean selected, r0.e_2 icon, a6.a_2 onLongClick, String contentDescription, a0.d_2 trailingContent, a0.d_2 indicator, a0.d_2 side, a0.d_2 bottom, int $changed, int $changed1, int $default) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.innerPadding = innerPadding;
        this.selected = selected;
        this.icon = icon;

        this.onLongClick = onLongClick;
        this.contentDescription = contentDescription;
        this.trailingContent = trailingContent;
        this.indicator = indicator;
        this.side = side;

        this.bottom = bottom;
        this.$changed = $changed;
        this.$changed1 = $changed1;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        S.o_2 c = (S.o_2) composer;
        // Only $changed gets its lowest bit set before S.b_2.z; $changed1 goes through S.b_2.z as
        // stored, and $default is passed raw. The float innerPadding and the boolean selected are
        // forwarded unboxed.
        Icons.textField(this.text, this.onClick, this.modifier, this.innerPadding, this.selected, this.icon, this.onLongClick, this.contentDescription, this.trailingContent, this.indicator, this.side, this.bottom, c, S.b_2.z(this.$changed | 1), S.b_2.z(this.$changed1), this.$default);
        return M5.E_2.a;
    }
}
