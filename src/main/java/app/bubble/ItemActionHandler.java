/*
 * A two-argument callback that renders its stored content inside the controller's ThemedContent,
 * using the composer passed as the first argument. Every kind takes the same path.
 */
package app.bubble;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemActionHandler implements Function2 {
    public final int kind;
    public final OverlayController owner;
    /**
     * The content is stored once and passed unchanged on every call.
     */
    public final a0.d_2 content;

    public ItemActionHandler(OverlayController overlayController, a0.d_2 content, int unusedFlag, int kind) {
        this.kind = kind;
        this.owner = overlayController;
        this.content = content;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                S.o_2 composer = (S.o_2) first;
                ((Integer) second).getClass();
                this.owner.ThemedContent(this.content, composer, S.b_2.z(7));
                return Unit.INSTANCE;
            default:
                S.o_2 composer2 = (S.o_2) first;
                ((Integer) second).getClass();
                this.owner.ThemedContent(this.content, composer2, S.b_2.z(7));
                return Unit.INSTANCE;
        }
    }
}
