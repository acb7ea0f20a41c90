/*
 * Keeps the inputs for BubblePanelKt.actionButton, including a start and end time in milliseconds,
 * and forwards them with a flag word built from the stored flags.
 */
package app.bubble2;

import M5.E_2;

public final class TextFieldLambda implements a6.e_2 {
    public final String title;
    public final String subtitle;
    public final long startMillis;
    public final long endMillis;
    public final a6.a_2 onChange;
    public final e0.q_2 colors;
    public final int flags;

    public TextFieldLambda(String title, String subtitle, long startMillis, long endMillis, a6.a_2 onChange, e0.q_2 colors, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.onChange = onChange;
        this.colors = colors;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changed) {
        S.o_2 composer = (S.o_2) composerValue;
        // Bit 0 is forced on before S.b_2.z runs, so stored flags 6 become 7 and flags 7 stay 7.
        int changedFlags = S.b_2.z(this.flags | 1);
        BubblePanelKt.actionButton(this.title, this.subtitle, this.startMillis, this.endMillis, this.onChange, this.colors, composer, changedFlags);
        return E_2.a;
    }
}
