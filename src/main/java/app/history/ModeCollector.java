/*
 * A Flow that, on collection, wraps the downstream collector in a ZonedHistoryCollector carrying
 * the shared OfferEarningsStore and a mode number, then collects the upstream FlowAdapter into
 * that wrapper. The mode is fixed at construction and read on every collect call, so each
 * collection builds a new wrapper.
 */
package app.history;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ModeCollector implements Flow {
    public final Flow upstream;
    public final OfferEarningsStore steps;
    public final int mode;

    public ModeCollector(Flow upstream, OfferEarningsStore steps, int mode) {
        this.mode = mode;
        this.upstream = upstream;
        this.steps = steps;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        // each mode wraps the downstream collector with its own variant
        switch (this.mode) {
            case 0: {
                ZonedHistoryCollector zoned = new ZonedHistoryCollector(collector, this.steps, 0);
                Object result = this.upstream.collect(zoned, completion);
                // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends as well; any
                // other upstream result is replaced by Unit, since collect completes with no
                // value.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1: {
                ZonedHistoryCollector zoned = new ZonedHistoryCollector(collector, this.steps, 1);
                Object result = this.upstream.collect(zoned, completion);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            // Every mode other than 0 or 1 ends here and is passed on as 2; for example, mode 5 or
            // -1 behaves exactly like mode 2.
            default: {
                ZonedHistoryCollector zoned = new ZonedHistoryCollector(collector, this.steps, 2);
                Object result = this.upstream.collect(zoned, completion);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
