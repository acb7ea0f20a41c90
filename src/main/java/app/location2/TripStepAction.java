/*
 * Forward, back and retry handlers for a step-by-step goal flow, chosen by $r8$classId; each
 * either moves selectedGoal within Goal.ENTRIES or, at an end of the flow, hands off to the
 * wrapped action.
 */
package app.location2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TripStepAction implements Function0 {
    public final int $r8$classId;
    public final Function0 this$0;
    public final SuggestionViewModel this$1;

    public TripStepAction(final SuggestionViewModel viewModel, final Function0 action, final int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.this$1 = viewModel;
        this.this$0 = action;
    }

    @Override
    public final Object invoke() {
        switch ($r8$classId) {
            default: {
                final SuggestionViewModel viewModel = this.this$1;
                // On the last goal the wrapped action runs instead of advancing, so the flow never
                // steps past the final entry.
                if (viewModel.isLastGoal()) {
                    this.this$0.invoke();
                } else {
                    viewModel.advanceGoal();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                this.this$1.setError((String) null);
                this.this$0.invoke();
                return Unit.INSTANCE;
            }
            case 0: {
                final SuggestionViewModel viewModel = this.this$1;
                // At ordinal 0 there is no earlier goal, so the wrapped action runs; from ordinal
                // 2, for example, the goal becomes entry 1.
                if (viewModel.getGoal().ordinal() == 0) {
                    this.this$0.invoke();
                } else {
                    // step back to the previous goal
                    final Goal previous = (Goal) Goal.ENTRIES.get(viewModel.getGoal().ordinal() - 1);
                    viewModel.selectedGoal.setValue(previous);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
