/*
 * Restart lambda Compose keeps for a ProfileSuggestionScreensKt.ResultSheet (SuggestionContent)
 * call: it captures the GkViewModel, result (account), detail flag, two counts and the back, next,
 * retry and close callbacks, then replays the call with the Composer handed to invoke.
 */
package app.location2;

import app.schedule.ui.ProfileSuggestionScreensKt;

import app.gk.state.GkViewModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TripDetailsContent implements Function2 {
    public final GkViewModel $viewModel;
    public final SuggestionResult $account;
    public final boolean $details;
    public final int $destinations;
    public final int $bottom;
    public final Function0 $onBack;
    public final Function0 $onNext;
    public final Function0 $onRetry;
    public final Function0 $onClose;
    /**
     * Changed mask of the first call; each replay passes it with bit 0 set.
     */
    public final int $$changed;

    public TripDetailsContent(final GkViewModel viewModel, final SuggestionResult account, final boolean details, final int destinations, final int bottom, final Function0 onBack, final Function0 onNext, final Function0 onRetry, final Function0 onClose, final int changed) {
        this.$viewModel = viewModel;
        this.$account = account;
        this.$details = details;
        this.$destinations = destinations;
        this.$bottom = bottom;
        this.$onBack = onBack;
        this.$onNext = onNext;
        this.$onRetry = onRetry;
        this.$onClose = onClose;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // Forcing bit 0 makes the restarted content recompose even when the captured arguments
        // compare equal; the callbacks keep the identities captured at construction, so a replay
        // still calls the same handlers.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 0x1);
        ProfileSuggestionScreensKt.ResultSheet(this.$viewModel, this.$account, this.$details, this.$destinations, this.$bottom, this.$onBack, this.$onNext, this.$onRetry, this.$onClose, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
