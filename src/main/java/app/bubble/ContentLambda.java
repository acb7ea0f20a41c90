/*
 * Builds the overlay's composable content as a chain of callbacks chosen by kind. Kind 0 draws the
 * controller's Content, and kind 1 wraps a kind 0 callback in ThemedContent. Kind 2 draws the
 * dismiss target from the controller's busyState, and every other kind wraps a kind 2 callback in
 * ThemedContent. Each kind can skip its drawing when the flags and the composer allow it.
 */
package app.bubble;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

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
                S.o_2 composer = (S.o_2) first;
                // When the low two bits of the flags equal 2 and composer.C() returns true,
                // composer.S() is called instead of drawing. Every other flag value draws.
                if ((((Number) second).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    this.owner.Content(0, composer);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                S.o_2 composer = (S.o_2) first;
                if ((((Number) second).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    OverlayController owner = this.owner;
                    owner.ThemedContent(a0.k_2.d(1213325561, new ContentLambda(owner, 0), composer), composer, 6);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                S.o_2 composer = (S.o_2) first;
                if ((((Number) second).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    // busyState is set by PositionUpdater while the dragged bubble is over the
                    // target.
                    DismissTargets.DismissTarget((Boolean) this.owner.busyState.getValue(), null, composer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                S.o_2 composer = (S.o_2) first;
                if ((((Number) second).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    OverlayController owner = this.owner;
                    owner.ThemedContent(a0.k_2.d(-451484621, new ContentLambda(owner, 2), composer), composer, 6);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
