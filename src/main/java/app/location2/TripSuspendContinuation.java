/*
 * Continuation for a suspended SuggestionsViewModel.loadHistory call: on resume it stores the
 * result and re-enters loadHistory with itself.
 */
package app.location2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TripSuspendContinuation extends ContinuationImpl {
    public SuggestionsViewModel flowState;
    public Object handler;
    public Object result;
    public int label;
    public final SuggestionsViewModel this$0;

    public TripSuspendContinuation(final SuggestionsViewModel this$0, final ContinuationImpl completion) {
        super(completion);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label tells loadHistory it is being resumed rather than called
        // fresh.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadHistory(this);
    }
}
