/*
 * Replays an Icons.toggle call for a TicketItem with its modifier and two booleans.
 */
package app.icons;

public final class ToggleInvoker implements a6.e_2 {
    public final TicketItem ventryWave;
    public final e0.q_2 modifier;
    public final boolean is;
    public final boolean isSelected;
    public final int $default;

    public ToggleInvoker(TicketItem ventryWave, e0.q_2 modifier, boolean is, boolean isSelected, int $i, int $default) {
        this.ventryWave = ventryWave;
        this.modifier = modifier;
        this.is = is;
        this.isSelected = isSelected;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        S.o_2 c = (S.o_2) composer;
        // The change word passed on is always S.b_2.z(1). Of the constructor's two int arguments,
        // only $default is kept and passed on.
        Icons.toggle(ventryWave, modifier, is, isSelected, c, S.b_2.z(1), $default);
        return M5.E_2.a;
    }
}
