/*
 * Resumes a suspended SourcesViewModel.fetchResult call. k saves the result, flags labelBits, and
 * calls fetchResult again with this object; source and name are not set here.
 */
package app.support2;

public final class RefreshPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex source;
    public String name;
    public Object result;
    public int labelBits;
    public final SourcesViewModel owner;

    public RefreshPageContinuation(SourcesViewModel owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.fetchResult(this);
    }
}
