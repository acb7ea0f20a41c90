/*
 * Resumes a suspended SourcesViewModel.fetchResult call. k saves the result, flags labelBits, and
 * calls fetchResult again with this object; source and name are not set here.
 */
package app.support2;

public final class RefreshPageContinuation extends S5.c_2 {
    public u6.a_2 source;
    public String name;
    public Object result;
    public int labelBits;
    public final SourcesViewModel owner;

    public RefreshPageContinuation(SourcesViewModel owner, Q5.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.fetchResult(this);
    }
}
