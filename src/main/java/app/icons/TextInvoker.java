/*
 * Replays one ScreenUi.showScreen call. Invoke passes the stored text and modifier with the
 * composer, sets the lowest bit of $changed before S.b_2.z, and passes $default as stored.
 */
package app.icons;

public final class TextInvoker implements a6.e_2 {

    public final String text;
    public final e0.q_2 modifier;
    public final int $changed;
    public final int $default;

    public TextInvoker(String text, e0.q_2 modifier, int $changed, int $default) {
        this.text = text;
        this.modifier = modifier;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        S.o_2 c = (S.o_2) composer;
        ScreenUi.showScreen(text, modifier, c, S.b_2.z($changed | 1), $default);
        return M5.E_2.a;
    }
}
