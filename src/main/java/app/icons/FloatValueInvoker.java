/*
 * Replays an Icons.progressIcon call from stored arguments. Invoke casts the composer to S.o_2,
 * passes the icon, the long center, the two floats and the modifier in constructor order, and
 * returns M5.E_2.a.
 */
package app.icons;

public final class FloatValueInvoker implements a6.e_2 {
    public final r0.e_2 icon;
    public final long center;
    public final float progress;
    public final float padding;
    public final e0.q_2 modifier;
    public final int $changed;
    public final int $default;

    public FloatValueInvoker(r0.e_2 icon, long center, float progress, float padding, e0.q_2 modifier, int $changed, int $default) {
        this.icon = icon;
        this.center = center;
        this.progress = progress;
        this.padding = padding;
        this.modifier = modifier;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        S.o_2 c = (S.o_2) composer;
        // $changed has its lowest bit set before S.b_2.z; $default goes on unchanged.
        Icons.progressIcon(icon, center, progress, padding, modifier, c, S.b_2.z($changed | 1), $default);
        return M5.E_2.a;
    }
}
