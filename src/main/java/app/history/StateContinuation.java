/*
 * Suspension frame for StateCollector.emit: it keeps the value delivered on resume and calls that
 * emit again with itself, so the collector can continue from the step recorded in label.
 */
package app.history;

import app.flow.StateCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public final StateCollector owner;
    public Object result;
    /**
     * Suspension point inside StateCollector.emit; invokeSuspend sets its sign bit before
     * re-entry.
     */
    public int label;

    public StateContinuation(StateCollector owner, Continuation completion) {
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
