/*
 * Suspension frame for ZonedHistoryCollector.emit: it keeps the value delivered on resume and
 * calls emit again with itself, so emit can continue from the step stored in label.
 */
package app.history;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HistorySaveContinuation extends ContinuationImpl {
    public final ZonedHistoryCollector owner;
    public Object result;
    /**
     * Suspension point inside emit; invokeSuspend sets its sign bit before re-entry.
     */
    public int label;

    public HistorySaveContinuation(ZonedHistoryCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks a resumption so the owner restores its saved state
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
