/*
 * Holds the paused state of ScreenCaseRepository.load, namely the step label, the Mutex
 * (ProfileFlow) kept across the pause and the resume result. On resume it stores the result and
 * calls load again with this object as the continuation.
 */
package app.report;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class StreamContinuation extends ContinuationImpl {
    public int label;
    public Mutex flow;
    public final ScreenCaseRepository owner;
    public Object value;

    public StreamContinuation(ScreenCaseRepository screenCaseRepository, Continuation continuation) {
        super(continuation);
        this.owner = screenCaseRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the sign bit and keeps the step number in the other bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
