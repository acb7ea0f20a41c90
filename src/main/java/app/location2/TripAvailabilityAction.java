/*
 * Two callbacks that record the trial state on a GkViewModel and then restart suggestion work on a
 * SuggestionViewModel. Both store the flag in trialActiveState, call profiles(), and clear busy;
 * id 0 stores true and runs a fresh refresh, while any other id stores false and only recomputes
 * offers from the last stored request and base.
 */
package app.location2;

import app.offers.RuleProfile;
import app.simulate.SuggestionContext;
import app.gk.state.GkViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TripAvailabilityAction implements Function0 {
    public final int $r8$classId;
    public final GkViewModel this$0;
    public final SuggestionViewModel this$1;

    public TripAvailabilityAction(final GkViewModel this$0, final SuggestionViewModel this$1, final int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.this$0 = this$0;
        this.this$1 = this$1;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            default: {
                final Boolean value = Boolean.valueOf(false);
                final GkViewModel gkViewModel = this.this$0;
                gkViewModel.trialActiveState.setValue(value);
                gkViewModel.profiles();
                final SuggestionViewModel viewModel = this.this$1;
                viewModel.setBusy(false);
                final SuggestionContext lastRequest = viewModel.lastRequest;
                // When no request or base has been stored yet, the callback ends after clearing
                // busy.
                if (lastRequest != null) {
                    final RuleProfile lastBase = viewModel.lastBase;
                    if (lastBase != null) {
                        viewModel.computeOffers(lastRequest, lastBase, viewModel.lastFallback);
                    }
                }
                return Unit.INSTANCE;
            }
            case 0: {
                final Boolean value = Boolean.valueOf(true);
                final GkViewModel gkViewModel = this.this$0;
                gkViewModel.trialActiveState.setValue(value);
                gkViewModel.profiles();
                final SuggestionViewModel viewModel = this.this$1;
                viewModel.setBusy(false);
                // Unlike the false branch, this fetches anew rather than reusing lastRequest.
                viewModel.refresh();
                return Unit.INSTANCE;
            }
        }
    }
}
