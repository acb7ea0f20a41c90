/*
 * Keeps resume state for ApiClient.getEntitlement: the client, a startedAt slot, the resumed value
 * and a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.time.Instant;

public final class InstantStepContinuation extends ContinuationImpl {
    public final ApiClient clock;

    public Instant startedAt;
    public Object result;
    public int stateMask;

    public InstantStepContinuation(ApiClient clock, ContinuationImpl completion) {
        super(completion);
        this.clock = clock;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // After the top bit is set, getEntitlement gets null for its first argument plus this
        // object.
        return clock.getEntitlement(null, this);
    }
}
