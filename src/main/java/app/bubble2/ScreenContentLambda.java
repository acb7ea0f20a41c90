/*
 * Bundles sixteen values captured at construction and, each time invoke runs, passes them to
 * BubbleScreens.BubbleOverlay together with the composer and a computed flag word, then returns
 * E_2.a. The fields are final, so every call sends the same values to the overlay.
 */
package app.bubble2;

import app.bubble.HorizontalSide;
import app.bubble.VerticalSide;
import app.format.Language;
import app.ui.BubbleScreens;

import M5.E_2;

public final class ScreenContentLambda implements a6.e_2 {
    public final BubbleStatus navigator;
    public final HorizontalSide settings;
    public final VerticalSide uiState;
    public final boolean enabled;
    public final Language theme;
    public final Callbacks callbacks;
    public final a6.a_2 onBack;
    public final a6.a_2 onSave;
    public final a6.a_2 onDelete;
    public final e0.n_2 sheetState;
    public final BubbleListener scope;
    public final a6.c_2 onClose;
    public final a6.c_2 onDismiss;
    public final a6.a_2 onSelect;
    public final a6.c_2 onLongPress;
    public final a6.a_2 onConfirm;

    public ScreenContentLambda(BubbleStatus navigator, HorizontalSide settings, VerticalSide uiState, boolean enabled, Language theme, Callbacks callbacks, a6.a_2 onBack, a6.a_2 onSave, a6.a_2 onDelete, e0.n_2 sheetState, BubbleListener scope, a6.c_2 onClose, a6.c_2 onDismiss, a6.a_2 onSelect, a6.c_2 onLongPress, a6.a_2 onConfirm, int flags) {
        this.navigator = navigator;
        this.settings = settings;
        this.uiState = uiState;
        this.enabled = enabled;
        this.theme = theme;
        this.callbacks = callbacks;
        this.onBack = onBack;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.sheetState = sheetState;
        this.scope = scope;
        this.onClose = onClose;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke(Object composerValue, Object changed) {
        // The first argument must be an S.o_2, or this cast throws ClassCastException.
        S.o_2 composer = (S.o_2) composerValue;
        // The incoming changed argument is never read; the flag word always comes from S.b_2.z(1).
        int changedFlags = S.b_2.z(1);
        // Arguments go in constructor order, then the composer and the flag word last.
        BubbleScreens.BubbleOverlay(this.navigator, this.settings, this.uiState, this.enabled, this.theme, this.callbacks, this.onBack, this.onSave, this.onDelete, this.sheetState, this.scope, this.onClose, this.onDismiss, this.onSelect, this.onLongPress, this.onConfirm, composer, changedFlags);
        return E_2.a;
    }
}
