/*
 * Suspending three-argument action. When run, it fires onAssistant if the value from $bearing.h()
 * exceeds $dismissThreshold, then sets $bearing to zero.
 */
package app.support2;

import app.schedule.ui.ResultHelpers;

public final class ThresholdResetAction extends S5.i_2 implements a6.f_2 {
    public final S.c0_2 $bearing;
    public final SupportScreenCallbacks $callbacks;
    public final float $dismissThreshold;

    public ThresholdResetAction(float f, SupportScreenCallbacks supportScreenCallbacks, S.c0_2 bearing, Q5.c_2 continuation) {
        super(3, continuation);
        this.$dismissThreshold = f;
        this.$callbacks = supportScreenCallbacks;
        this.$bearing = bearing;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3) {
        // Each call builds a fresh instance around the continuation given as the third argument
        // and runs its body at once. The first two arguments are ignored, and the result is always
        // M5.E_2.a.
        ThresholdResetAction thresholdResetAction = new ThresholdResetAction(this.$dismissThreshold, this.$callbacks, this.$bearing, (Q5.c_2) obj3);
        M5.E_2 unit = M5.E_2.a;
        thresholdResetAction.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        R5.a_2 coroutineSingletons = R5.a_2.COROUTINE_SUSPENDED;
        ResultHelpers.throwIfFailure(obj);
        float threshold = SupportSheetDefaults.threshold;
        // The test is strictly greater. With threshold 100, a value of 120 fires onAssistant and
        // then resets, while a value of exactly 100 only resets.
        if (this.$bearing.h() > this.$dismissThreshold) {
            this.$callbacks.onAssistant.invoke();
        }
        // The reset happens on both paths, so the next run always starts from zero.
        this.$bearing.i(0.0f);
        return M5.E_2.a;
    }
}
