/*
 * Holds eleven panel inputs and passes them to BubblePanelKt.bubblePanel when invoked, unless the
 * changed bits and the composer let it skip drawing.
 */
package app.bubble2;

import app.format.Language;

import M5.E_2;

public final class ContentLambda implements a6.e_2 {
    public final BubbleStatus navigator;
    public final Language theme;
    public final a6.a_2 onBack;
    public final a6.a_2 onSave;
    public final a6.a_2 onDelete;
    public final BubbleListener callbacks;
    public final a6.c_2 onClose;
    public final a6.c_2 onDismiss;
    public final a6.a_2 onSelect;
    public final a6.c_2 onConfirm;
    public final a6.a_2 onCancel;

    public ContentLambda(BubbleStatus navigator, Language theme, a6.a_2 onBack, a6.a_2 onSave, a6.a_2 onDelete, BubbleListener callbacks, a6.c_2 onClose, a6.c_2 onDismiss, a6.a_2 onSelect, a6.c_2 onConfirm, a6.a_2 onCancel) {
        this.navigator = navigator;
        this.theme = theme;
        this.onBack = onBack;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.callbacks = callbacks;
        this.onClose = onClose;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composerValue, Object changed) {
        S.o_2 composer = (S.o_2) composerValue;
        // The skip path runs only when the low two bits of changed equal 2 and composer.C() is
        // true. For example, changed 6 gives 6 & 3 = 2, while changed 3 gives 3 and always draws.
        if ((((Number) changed).intValue() & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            // Null fills the sixth slot, where PanelLambda passes an e0.q_2, and the two trailing
            // ints are fixed at 0 and 32.
            BubblePanelKt.bubblePanel(this.navigator, this.theme, this.onBack, this.onSave, this.onDelete, null, this.callbacks, this.onClose, this.onDismiss, this.onSelect, this.onConfirm, this.onCancel, composer, 0, 32);
        }
        return E_2.a;
    }
}
