/*
 * Resumes SourcesViewModel.refreshSources. k saves the incoming result, sets the sign bit of
 * labelBits, and calls the static refreshSources with owner2 and this object. The separate owner
 * field is not set here.
 */
package app.support2;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex source;
    public SourcesViewModel owner;
    public Object result;
    public int labelBits;
    public final SourcesViewModel owner2;

    public FetchContinuation(SourcesViewModel owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner2 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner2.refreshSources(this);
    }
}
