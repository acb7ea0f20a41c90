/*
 * Holds the inputs for BubblePanelKt.presetSection, including a ConsentType item, and forwards
 * them when invoked.
 */
package app.bubble2;

import app.offers.ConsentType;

import M5.E_2;

public final class StateLambda implements a6.e_2 {
    public final ConsentType item;
    public final boolean selected;
    public final a6.c_2 onClick;
    public final a6.a_2 onLongClick;
    public final boolean expanded;
    public final int flags;

    public StateLambda(ConsentType item, boolean selected, a6.c_2 onClick, a6.a_2 onLongClick, boolean expanded, int flags) {
        this.item = item;
        this.selected = selected;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.expanded = expanded;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changed) {
        S.o_2 composer = (S.o_2) composerValue;
        // As in the other wrappers, bit 0 is set on the stored flags before S.b_2.z, so flags 0
        // become 1.
        int changedFlags = S.b_2.z(this.flags | 1);
        BubblePanelKt.presetSection(this.item, this.selected, this.onClick, this.onLongClick, this.expanded, composer, changedFlags);
        return E_2.a;
    }
}
