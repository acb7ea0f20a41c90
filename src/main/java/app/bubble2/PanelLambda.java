/*
 * Holds the inputs to BubblePanelKt.bubblePanel, including a Modifier in the sixth slot that
 * ContentLambda leaves null, and forwards them with a composer when invoked. It keeps a stored
 * flags value for the final argument.
 */
package app.bubble2;

import app.format.Language;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PanelLambda implements Function2 {
    public final BubbleStatus navigator;
    public final Language theme;
    public final Function0 onBack;
    public final Function0 onSave;
    public final Function0 onDelete;
    public final Modifier callbacks;
    public final BubbleListener scope;
    public final Function1 onClose;
    public final Function1 onDismiss;
    public final Function0 onSelect;
    public final Function1 onConfirm;
    public final Function0 onCancel;
    public final int flags;

    /**
     * The changed parameter is not stored in any field.
     */
    public PanelLambda(BubbleStatus navigator, Language theme, Function0 onBack, Function0 onSave, Function0 onDelete, Modifier callbacks, BubbleListener scope, Function1 onClose, Function1 onDismiss, Function0 onSelect, Function1 onConfirm, Function0 onCancel, int changed, int flags) {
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
        Composer composer = (Composer) composerValue;
        // The flag word comes from the constant 1, not from the changed argument or the stored
        // flags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // The stored flags go in the last position, where ContentLambda passes the fixed value 32
        // (after 0 for the second changed word that twelve parameters take).
        BubblePanelKt.bubblePanel(this.navigator, this.theme, this.onBack, this.onSave, this.onDelete, this.callbacks, this.scope, this.onClose, this.onDismiss, this.onSelect, this.onConfirm, this.onCancel, composer, changedFlags, 0, this.flags);
        return Unit.INSTANCE;
    }
}
