/*
 * Restart lambda Compose keeps for one ProfileSuggestionScreensKt.WizardSheet (SuggestionRow) call:
 * it holds that call's view model, display settings, row index, selection flag and two callbacks,
 * and replays the call when the scope is recomposed.
 */
package app.location2;

import app.schedule.ui.ProfileSuggestionScreensKt;

import app.offers.DistanceUnit;
import app.format.Language;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TripSheetContent implements Function2 {
    public final SuggestionsViewModel $viewModel;
    public final DistanceUnit $distanceUnit;
    public final Language $language;
    public final int $index;
    public final boolean $selected;
    public final Function0 $onSelect;
    public final Function0 $onDismiss;
    /**
     * Changed mask from the first composition; the row has no default-parameter mask to carry.
     */
    public final int $$changed;

    public TripSheetContent(final SuggestionsViewModel viewModel, final DistanceUnit distanceUnit, final Language language, final int index, final boolean selected, final Function0 onSelect, final Function0 onDismiss, final int changed) {
        this.$viewModel = viewModel;
        this.$distanceUnit = distanceUnit;
        this.$language = language;
        this.$index = index;
        this.$selected = selected;
        this.$onSelect = onSelect;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // The lowest bit is forced on so the replayed row recomposes rather than being skipped for
        // unchanged inputs; the Integer second argument is read but not used.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 0x1);
        ProfileSuggestionScreensKt.WizardSheet(this.$viewModel, this.$distanceUnit, this.$language, this.$index, this.$selected, this.$onSelect, this.$onDismiss, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
