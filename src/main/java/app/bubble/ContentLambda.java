/*
 * Builds the overlay's composable content as a chain of callbacks chosen by kind. Kind 0 draws the
 * controller's Content, and kind 1 wraps a kind 0 callback in ThemedContent. Kind 2 draws the
 * dismiss target from the controller's busyState, and every other kind wraps a kind 2 callback in
 * ThemedContent. Each kind can skip its drawing when the flags and the composer allow it.
 */
package app.bubble;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import ui.DismissTargets;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final OverlayController owner;

    public ContentLambda(OverlayController overlayController, int kind) {
        this.kind = kind;
        this.owner = overlayController;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) first;
                // When the low two bits of the flags equal 2 and composer.getSkipping() returns true,
                // composer.skipToGroupEnd() is called instead of drawing. Every other flag value draws.
                if ((((Number) second).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    this.owner.Content(composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) first;
                if ((((Number) second).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    OverlayController owner = this.owner;
                    owner.ThemedContent((Function2) ComposableLambdaKt.rememberComposableLambda(1213325561, true, new ContentLambda(owner, 0), composer, 54), composer, 6);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) first;
                if ((((Number) second).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // busyState is set by PositionUpdater while the dragged bubble is over the
                    // target.
                    DismissTargets.DismissTarget((Boolean) this.owner.getBusyState().getValue(), null, composer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) first;
                if ((((Number) second).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    OverlayController owner = this.owner;
                    owner.ThemedContent((Function2) ComposableLambdaKt.rememberComposableLambda(-451484621, true, new ContentLambda(owner, 2), composer, 54), composer, 6);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
