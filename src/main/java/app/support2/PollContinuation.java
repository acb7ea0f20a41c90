/*
 * Resumes ComposeViewModel.pollLoop. k stores the incoming value in result, sets the sign bit of
 * label, and reenters pollLoop with this object.
 */
package app.support2;

public final class PollContinuation extends S5.c_2 {
    public Object result;
    public int label;
    public final ComposeViewModel this$0;

    public PollContinuation(ComposeViewModel composeViewModel, S5.c_2 continuation) {
        super(continuation);
        this.this$0 = composeViewModel;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        // Marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        this.this$0.pollLoop(this);
        // Whatever pollLoop returns is dropped, and k always reports COROUTINE_SUSPENDED.
        return R5.a_2.COROUTINE_SUSPENDED;
    }
}
