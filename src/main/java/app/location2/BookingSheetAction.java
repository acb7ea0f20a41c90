/*
 * Restart lambda that Compose stores for a recompose scope: it captures every argument of one
 * ProfileSuggestionScreensKt.SuggestionRow (BookingSheet) call and, when invoked with a Composer,
 * replays that call unchanged except for the changed mask.
 */
package app.location2;

import app.schedule.ui.ProfileSuggestionScreensKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BookingSheetAction implements Function2 {
    public final boolean $enabled;
    public final Function0 $onDismiss;
    public final String $headerTitle;
    public final Modifier $modifier;
    public final int $top;
    public final ComposableLambdaImpl $content;
    /**
     * Changed-flags mask of the original call; invoke forces its lowest bit on before reuse.
     */
    public final int $$changed;
    /**
     * Bitmask of parameters that took default values, passed through untouched so the replay picks
     * the same defaults.
     */
    public final int $$default;

    public BookingSheetAction(
            final boolean enabled, 
            final Function0 onDismiss, 
            final String headerTitle, 
            final Modifier modifier, 
            final int top, 
            final ComposableLambdaImpl content, 
            final int changed, 
            final int defaults
    ) {
        this.$enabled = enabled;
        this.$onDismiss = onDismiss;
        this.$headerTitle = headerTitle;
        this.$modifier = modifier;
        this.$top = top;
        this.$content = content;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // Setting bit 0 marks the replayed call as forced, so it recomposes instead of skipping on
        // unchanged arguments.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 0x1);
        ProfileSuggestionScreensKt.SuggestionRow(this.$enabled, this.$onDismiss, this.$headerTitle, this.$modifier, this.$top, (Function2) this.$content, composer, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
