/*
 * Holds the paused state of ScreenCaseRepository.clear, namely the step label, an AsyncLock kept
 * across the pause and the resume result. owner is used so that a resume calls clear again with
 * this object.
 */
package app.report;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

public final class MutexContinuation extends ContinuationImpl {
    public Mutex field;
    public int label;
    public final ScreenCaseRepository owner;
    public Object value;

    public MutexContinuation(ScreenCaseRepository screenCaseRepository, Continuation continuation) {
        super(continuation);
        this.owner = screenCaseRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Only the sign bit is set, so the step number held in the lower bits stays readable.
        this.label |= Integer.MIN_VALUE;
        return this.owner.clear(this);
    }
}
