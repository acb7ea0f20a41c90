/*
 * Resumes SourcesViewModel.refreshSources. k saves the incoming result, sets the sign bit of
 * labelBits, and calls the static refreshSources with owner2 and this object. The separate owner
 * field is not set here.
 */
package app.support2;

public final class FetchContinuation extends S5.c_2 {
    public u6.a_2 source;
    public SourcesViewModel owner;
    public Object result;
    public int labelBits;
    public final SourcesViewModel owner2;

    public FetchContinuation(SourcesViewModel owner, S5.c_2 continuation) {
        super(continuation);
        this.owner2 = owner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return SourcesViewModel.refreshSources(this.owner2, this);
    }
}
