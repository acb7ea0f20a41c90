/*
 * Frame for a suspended exportReport call: k saves the resume value in result, flags label, and
 * re-enters viewModel.exportReport with null arguments and this frame as the continuation.
 */
package app.mileage3;

public final class FaqEntryDto extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final MileageReportViewModel viewModel;

    public Object result;

    public int label;

    public FaqEntryDto(MileageReportViewModel mileageReportViewModel, kotlin.coroutines.Continuation<Object> continuation) {
        super(continuation);
        this.viewModel = mileageReportViewModel;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // the high bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.exportReport(null, null, null, this);
    }
}
