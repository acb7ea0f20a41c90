/*
 * Holds eleven panel inputs and passes them to BubblePanelKt.bubblePanel when invoked, unless the
 * changed bits and the composer let it skip drawing.
 */
package app.bubble2;

import app.format.Language;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final BubbleStatus navigator;
    public final Language theme;
    public final Function0 onBack;
    public final Function0 onSave;
    public final Function0 onDelete;
    public final BubbleListener callbacks;
    public final Function1 onClose;
    public final Function1 onDismiss;
    public final Function0 onSelect;
    public final Function1 onConfirm;
    public final Function0 onCancel;

    public ContentLambda(BubbleStatus navigator, Language theme, Function0 onBack, Function0 onSave, Function0 onDelete, BubbleListener callbacks, Function1 onClose, Function1 onDismiss, Function0 onSelect, Function1 onConfirm, Function0 onCancel) {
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
        Composer composer = (Composer) composerValue;
        // The skip path runs only when the low two bits of changed equal 2 and
        // composer.getSkipping() is true. For example, changed 6 gives 6 & 3 = 2, while changed 3
        // gives 3 and always draws.
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Null fills the sixth slot, where PanelLambda passes a Modifier, and the trailing ints
            // are fixed at 0 and 32 (with 0 for the second changed word that twelve parameters
            // take).
            BubblePanelKt.bubblePanel(this.navigator, this.theme, this.onBack, this.onSave, this.onDelete, null, this.callbacks, this.onClose, this.onDismiss, this.onSelect, this.onConfirm, this.onCancel, composer, 0, 0, 32);
        }
        return Unit.INSTANCE;
    }
}
