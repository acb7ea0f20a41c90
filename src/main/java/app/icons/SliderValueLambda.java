/*
 * Converts a packed position into a slider value and hands that value to fn.
 */
package app.icons;

public final class SliderValueLambda implements a6.c_2 {
    public final a6.c_2 fn;
    public final S.Y_2 state;
    public final f6.e_2 steps;
    public final float max;

    public final float min;

    public final Float value;

    public SliderValueLambda(a6.c_2 fn, S.Y_2 state, f6.e_2 steps, float max, float min, Float value) {
        this.fn = fn;
        this.state = state;
        this.steps = steps;
        this.max = max;
        this.min = min;
        this.value = value;
    }

    @Override
    public final Object invoke(Object it) {
        long p = ((k0.b_2) it).a;
        // The float in the upper 32 bits is divided by the float in state, so 150 over 300 gives
        // 0.5; a state of 0 yields infinity or NaN, which is passed on.
        float f = Float.intBitsToFloat((int) (p >> 32)) / ((Number) this.state.getValue()).floatValue();
        // steps, max, min and value go to Icons.coerceSliderValue, and its result is what reaches
        // fn.
        Float result = Icons.coerceSliderValue(this.steps, this.max, this.min, this.value, f);
        this.fn.invoke(result);
        return M5.E_2.a;
    }
}
