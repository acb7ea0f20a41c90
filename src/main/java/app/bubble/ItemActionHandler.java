/*
 * A two-argument callback that renders its stored content inside the controller's ThemedContent,
 * using the composer passed as the first argument. Every kind takes the same path.
 */
package app.bubble;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemActionHandler implements Function2 {
    public final int kind;
    public final OverlayController owner;
    /**
     * The content is stored once and passed unchanged on every call.
     */
    public final ComposableLambda content;

    public ItemActionHandler(OverlayController overlayController, ComposableLambda content, int unusedFlag, int kind) {
        this.kind = kind;
        this.owner = overlayController;
        this.content = content;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                this.owner.ThemedContent((Function2) this.content, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) first;
                ((Integer) second).getClass();
                this.owner.ThemedContent((Function2) this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(7));
                return Unit.INSTANCE;
        }
    }
}
