/*
 * Hands one f.h_2 payload to one of two d.g_2 launchers through b, chosen by kind.
 */
package app.support2;

public final class DispatchRunnable implements a6.a_2 {
    public final int kind;
    public final d.g_2 primary;
    public final f.h_2 payload;
    public final d.g_2 secondary;

    public DispatchRunnable(int kind, d.g_2 primary, f.h_2 payload, d.g_2 secondary) {
        this.kind = kind;
        this.primary = primary;
        this.payload = payload;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        f.h_2 payload = this.payload;
        int kind = this.kind;
        // Picks the launcher by the given count; nothing is launched below one.
        if (kind > 1) {
            primary.b(payload);
        } else if (kind == 1) {
            secondary.b(payload);
        }
        return M5.E_2.a;
    }
}
