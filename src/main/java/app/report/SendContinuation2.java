/*
 * Holds the paused state of ScreenCaseRepository.load, namely the step label, the AsyncLock
 * held while paused and the resume result. A resume calls load again and hands it this same
 * object.
 */
package app.report;

import app.continuation.ContextualContinuation;

import coroutine.Continuation;

import sync.AsyncLock;

public final class SendContinuation2 extends ContextualContinuation {
    public AsyncLock lock;
    public int label;
    public final ScreenCaseRepository owner;
    public Object value;

    public SendContinuation2(ScreenCaseRepository screenCaseRepository, Continuation continuation) {
        super(continuation);
        this.owner = screenCaseRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // ORs in the sign bit only, so the step number in the low bits survives.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
