/*
 * Callback that replaces only the fare unit in the view model's current answers, or clears it when
 * $clearOnRetry is set, and publishes the copy.
 */
package app.location2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.simulate.SuggestionAnswers;
import app.simulate.FareUnit;

public final class TripFareUpdateAction implements Function0 {
    public final SuggestionViewModel $viewModel;
    public final boolean $clearOnRetry;
    public final FareUnit $fareUnit;

    public TripFareUpdateAction(final SuggestionViewModel viewModel, final boolean clearOnRetry, final FareUnit fareUnit) {
        this.$viewModel = viewModel;
        this.$clearOnRetry = clearOnRetry;
        this.$fareUnit = fareUnit;
    }

    @Override
    public final Object invoke() {
        final SuggestionViewModel viewModel = this.$viewModel;
        final SuggestionAnswers answers = viewModel.getAnswers();
        FareUnit fareUnit;
        if (this.$clearOnRetry) {
            fareUnit = null;
        }
        else {
            fareUnit = this.$fareUnit;
        }
        // Mask 30 is binary 11110, so the four later fields keep the current answers' values and
        // only the first argument, the fare unit, is taken from here.
        viewModel.answers.setValue(SuggestionAnswers.copy$default(answers, fareUnit, null, false, null, null, 30));
        return Unit.INSTANCE;
    }
}
