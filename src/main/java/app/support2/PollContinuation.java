/*
 * Resumes ComposeViewModel.pollLoop. k stores the incoming value in result, sets the sign bit of
 * label, and reenters pollLoop with this object.
 */
package app.support2;

public final class PollContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ComposeViewModel this$0;

    public PollContinuation(ComposeViewModel composeViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = composeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        this.this$0.pollLoop(this);
        // Whatever pollLoop returns is dropped, and k always reports COROUTINE_SUSPENDED.
        return kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
