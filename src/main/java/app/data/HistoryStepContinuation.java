/*
 * Keeps resume state for ApiClient.startTrial: the client, a startedAt slot, the resumed value and
 * a flag word.
 */
package app.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.time.Instant;

public final class HistoryStepContinuation extends ContinuationImpl {
    public final ApiClient history;

    public Instant startedAt;
    public Object result;
    public int stateMask;

    public HistoryStepContinuation(ApiClient history, ContinuationImpl completion) {
        super(completion);
        this.history = history;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateMask |= Integer.MIN_VALUE;
        // After the top bit is set, startTrial gets null as its first argument plus this object.
        return history.startTrial(null, this);
    }
}
