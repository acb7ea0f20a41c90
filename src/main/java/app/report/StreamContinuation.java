/*
 * Holds the paused state of ScreenCaseRepository.load, namely the step label, a ProfileFlow kept
 * across the pause and the resume result. On resume it stores the result and calls load again with
 * this object as the continuation.
 */
package app.report;

import app.continuation.ContextualContinuation;

import coroutine.Continuation;

import tasks.ProfileFlow;

public final class StreamContinuation extends ContextualContinuation {
    public int label;
    public ProfileFlow flow;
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
