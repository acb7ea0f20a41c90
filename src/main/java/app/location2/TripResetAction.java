/*
 * Bundles six no-argument callbacks on one SuggestionViewModel into a single class, with
 * $r8$classId choosing which one invoke runs. They range from clearing one flag (0 clears busy, 2
 * clears the error) to cancelling the running refresh (1), starting one (4), recomputing offers
 * from the last stored inputs (3), and a full reset (any other id). All of them mutate the shared
 * view-model state directly and return Unit.
 */
package app.location2;

import app.simulate.SuggestionAnswers;
import app.simulate.SuggestionContext;
import app.offers.RuleProfile;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

public final class TripResetAction implements Function0 {
    public final int $r8$classId;
    public final SuggestionViewModel this$0;

    public TripResetAction(final SuggestionViewModel viewModel, final int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.this$0 = viewModel;
    }

    @Override
    public final Object invoke() {
        switch ($r8$classId) {
            // Full reset: the pending refresh job is cancelled first so it cannot write results
            // after the state below is cleared, then goal, answers and uiState go back to their
            // starting values.
            default: {
                final SuggestionViewModel viewModel = this.this$0;
                final Job job = viewModel.refreshJob;
                if (job != null) {
                    job.cancel((CancellationException) null);
                }
                viewModel.refreshJob = null;
                viewModel.setBusy(false);
                viewModel.setLoading(false);
                viewModel.setError((String) null);
                viewModel.selectedGoal.setValue(Goal.GOAL);
                viewModel.answers.setValue(new SuggestionAnswers());
                viewModel.uiState.setValue(null);
                return Unit.INSTANCE;
            }
            case 4: {
                this.this$0.refresh();
                return Unit.INSTANCE;
            }
            case 3: {
                final SuggestionViewModel viewModel = this.this$0;
                final SuggestionContext lastRequest = viewModel.lastRequest;
                // Offers are recomputed only when both lastRequest and lastBase are set; otherwise
                // this branch does nothing.
                if (lastRequest != null) {
                    final RuleProfile lastBase = viewModel.lastBase;
                    if (lastBase != null) {
                        viewModel.computeOffers(lastRequest, lastBase, viewModel.lastFallback);
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final SuggestionViewModel viewModel = this.this$0;
                viewModel.setError((String) null);
                return Unit.INSTANCE;
            }
            case 1: {
                final SuggestionViewModel viewModel = this.this$0;
                final Job job = viewModel.refreshJob;
                if (job != null) {
                    job.cancel((CancellationException) null);
                }
                // Unlike the full reset, only loading is cleared here; busy, error and the answers
                // are left as they were.
                viewModel.refreshJob = null;
                viewModel.setLoading(false);
                return Unit.INSTANCE;
            }
            case 0: {
                this.this$0.setBusy(false);
                return Unit.INSTANCE;
            }
        }
    }
}
