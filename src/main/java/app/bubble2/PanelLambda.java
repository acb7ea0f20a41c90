/*
 * Holds the inputs to BubblePanelKt.bubblePanel, including an e0.q_2 in the sixth slot that
 * ContentLambda leaves null, and forwards them with a composer when invoked. It keeps a stored
 * flags value for the final argument.
 */
package app.bubble2;

import app.format.Language;

import M5.E_2;

public final class PanelLambda implements a6.e_2 {
    public final BubbleStatus navigator;
    public final Language theme;
    public final a6.a_2 onBack;
    public final a6.a_2 onSave;
    public final a6.a_2 onDelete;
    public final e0.q_2 callbacks;
    public final BubbleListener scope;
    public final a6.c_2 onClose;
    public final a6.c_2 onDismiss;
    public final a6.a_2 onSelect;
    public final a6.c_2 onConfirm;
    public final a6.a_2 onCancel;
    public final int flags;

    /**
     * The changed parameter is not stored in any field.
     */
    public PanelLambda(BubbleStatus navigator, Language theme, a6.a_2 onBack, a6.a_2 onSave, a6.a_2 onDelete, e0.q_2 callbacks, BubbleListener scope, a6.c_2 onClose, a6.c_2 onDismiss, a6.a_2 onSelect, a6.c_2 onConfirm, a6.a_2 onCancel, int changed, int flags) {
        this.navigator = navigator;
        this.theme = theme;
        this.onBack = onBack;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.callbacks = callbacks;
        this.scope = scope;
        this.onClose = onClose;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changed) {
        S.o_2 composer = (S.o_2) composerValue;
        // The flag word comes from the constant 1, not from the changed argument or the stored
        // flags.
        int changedFlags = S.b_2.z(1);
        // The stored flags go in the last position, where ContentLambda passes the fixed value 32.
        BubblePanelKt.bubblePanel(this.navigator, this.theme, this.onBack, this.onSave, this.onDelete, this.callbacks, this.scope, this.onClose, this.onDismiss, this.onSelect, this.onConfirm, this.onCancel, composer, changedFlags, this.flags);
        return E_2.a;
    }
}
