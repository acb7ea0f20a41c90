/*
 * Pointer-input handler for Compose. Each instance passes the pointer scope and a new
 * InputLambda(29) to v.r1_2.d, and a coroutine suspension goes straight back to its caller.
 */
package app.support2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.input.InputLambda;

public final class SuspendPointerHandler implements PointerInputEventHandler {
    /**
     * The two shared instances differ only in kind, and every kind makes the same call.
     */
    public static final SuspendPointerHandler consumeDown = new SuspendPointerHandler(0);
    public static final SuspendPointerHandler consumeUp = new SuspendPointerHandler(1);
    public final int kind;

    public SuspendPointerHandler(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(x0.u_2 pointerScope, Q5.c_2 continuation) {
        switch (this.kind) {
            case 0: {
                Object d = v.r1_2.d(pointerScope, new InputLambda(29), continuation);
                // Returning the COROUTINE_SUSPENDED marker as-is lets the caller resume later; any
                // other result is replaced by M5.E_2.a.
                return d == R5.a_2.COROUTINE_SUSPENDED ? d : M5.E_2.a;
            }
            default: {
                Object d = v.r1_2.d(pointerScope, new InputLambda(29), continuation);
                return d == R5.a_2.COROUTINE_SUSPENDED ? d : M5.E_2.a;
            }
        }
    }
}
