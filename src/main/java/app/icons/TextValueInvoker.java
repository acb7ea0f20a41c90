/*
 * Replays one Icons.textValue call: the constructor stores the arguments, and invoke passes them
 * back with the composer it receives and returns M5.E_2.a.
 */
package app.icons;

public final class TextValueInvoker implements a6.e_2 {
    public final String str;
    public final r0.e_2 painter;
    public final long tint;
    public final e0.q_2 modifier;
    public final long description;
    public final int $changed;
    public final int $default;

    public TextValueInvoker(String str, r0.e_2 painter, long tint, e0.q_2 modifier, long description, int $changed, int $default) {
        this.str = str;
        this.painter = painter;
        this.tint = tint;
        this.modifier = modifier;
        this.description = description;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        S.o_2 c = (S.o_2) composer;
        // tint and description are both longs passed straight through; $changed gets its lowest
        // bit set before S.b_2.z.
        Icons.textValue(str, painter, tint, modifier, description, c, S.b_2.z($changed | 1), $default);
        return M5.E_2.a;
    }
}
