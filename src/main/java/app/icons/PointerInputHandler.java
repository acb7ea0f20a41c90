/*
 * Starts pointer handling for a slider in one of two ways, both built from the same six slider
 * values so that either path applies the same value coercion. The field named changed works as a
 * mode here, not as a change word: 0 runs r1_2.d with a SliderValueLambda, and any other value
 * runs v.E_2.c with a DragChangeHandler.
 */
package app.icons;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import v.r1_2;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final int changed;
    public final a6.c_2 fn;
    public final S.Y_2 state;
    public final f6.e_2 steps;
    public final float max;

    public final float min;

    public final Float value;

    public PointerInputHandler(a6.c_2 fn, S.Y_2 state, f6.e_2 steps, float max, float min, Float value, int changed) {
        this.changed = changed;
        this.fn = fn;
        this.state = state;
        this.steps = steps;
        this.max = max;
        this.min = min;
        this.value = value;
    }

    @Override
    public final Object invoke(x0.u_2 scope, Q5.c_2 continuation) {
        switch (changed) {
            case 0: {
                Object result = r1_2.d(scope,
                        new SliderValueLambda(fn, state, steps, max, min, value),
                        continuation);
                // A COROUTINE_SUSPENDED marker is returned as it is so the caller suspends; any
                // finished result is replaced by M5.E_2.a.
                return result != R5.a_2.COROUTINE_SUSPENDED ? M5.E_2.a : result;
            }
            default: {
                Object result = v.E_2.c(scope, null, null,
                        new DragChangeHandler(fn, state, steps, max, min, value),
                        continuation, 7);
                return result != R5.a_2.COROUTINE_SUSPENDED ? M5.E_2.a : result;
            }
        }
    }
}
