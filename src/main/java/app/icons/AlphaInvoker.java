/*
 * Replays one ScreenUi.fadeIn call with the stored long, modifier, float and int, and returns
 * M5.E_2.a.
 */
package app.icons;

public final class AlphaInvoker implements a6.e_2 {
    public final long durationMillis;
    public final e0.q_2 delayMillis;
    public final float content;
    public final int $i;
    public final int $changed1;
    public final int $default;

    public AlphaInvoker(long durationMillis, e0.q_2 delayMillis, float content, int $i, int $changed1, int $default) {
        this.durationMillis = durationMillis;
        this.delayMillis = delayMillis;
        this.content = content;
        this.$i = $i;
        this.$changed1 = $changed1;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        S.o_2 it = (S.o_2) composer;
        // $i is an ordinary argument placed before the composer. $changed1 gets its lowest bit set
        // before S.b_2.z, and $default is passed raw.
        ScreenUi.fadeIn(durationMillis, delayMillis, content, $i, it, S.b_2.z($changed1 | 1), $default);
        return M5.E_2.a;
    }
}
