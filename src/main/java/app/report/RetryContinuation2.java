/*
 * Holds the paused state of ScreenCaseRepository.update, namely the step label, the held AsyncLock
 * and two saved values. A resume stores its result in state and re-enters update with null and
 * this object.
 */
package app.report;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

public final class RetryContinuation2 extends ContinuationImpl {
    public int label;
    public Mutex lock;
    public final ScreenCaseRepository owner;
    public Object state;
    public Object value;

    public RetryContinuation2(ScreenCaseRepository screenCaseRepository, Continuation continuation) {
        super(continuation);
        this.owner = screenCaseRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // Sets the sign bit as a flag and leaves the step number in the low bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.update(null, this);
    }
}
