/*
 * Bundles sixteen values captured at construction and, each time invoke runs, passes them to
 * BubbleScreens.BubbleOverlay together with the composer and a computed flag word, then returns
 * Unit.INSTANCE. The fields are final, so every call sends the same values to the overlay.
 */
package app.bubble2;

import app.bubble.HorizontalSide;
import app.bubble.VerticalSide;
import app.format.Language;
import app.ui.BubbleScreens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final BubbleStatus navigator;
    public final HorizontalSide settings;
    public final VerticalSide uiState;
    public final boolean enabled;
    public final Language theme;
    public final PanelCallbacks callbacks;
    public final Function0 onBack;
    public final Function0 onSave;
    public final Function0 onDelete;
    public final Modifier.Companion sheetState;
    public final BubbleListener scope;
    public final Function1 onClose;
    public final Function1 onDismiss;
    public final Function0 onSelect;
    public final Function1 onLongPress;
    public final Function0 onConfirm;

    public ScreenContentLambda(BubbleStatus navigator, HorizontalSide settings, VerticalSide uiState, boolean enabled, Language theme, PanelCallbacks callbacks, Function0 onBack, Function0 onSave, Function0 onDelete, Modifier.Companion sheetState, BubbleListener scope, Function1 onClose, Function1 onDismiss, Function0 onSelect, Function1 onLongPress, Function0 onConfirm, int flags) {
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
        // The first argument must be a Composer, or this cast throws ClassCastException.
        Composer composer = (Composer) composerValue;
        // The incoming changed argument is never read; the flag word always comes from
        // updateChangedFlags(1).
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments go in constructor order, then the composer and the flag word last.
        BubbleScreens.BubbleOverlay(this.navigator, this.settings, this.uiState, this.enabled, this.theme, this.callbacks, this.onBack, this.onSave, this.onDelete, this.sheetState, this.scope, this.onClose, this.onDismiss, this.onSelect, this.onLongPress, this.onConfirm, composer, changedFlags, 0);
        return Unit.INSTANCE;
    }
}
