/*
 * Restart lambda Compose keeps for a ProfileSuggestionScreensKt.SuggestionEntry call, capturing
 * visibility, the SuggestionHistory (ChatComposables) value, the detail flag, three callbacks and a
 * Modifier. $r8$classId selects a branch in invoke, but both branches make the identical call, so
 * every id behaves the same.
 */
package app.location2;

import app.schedule.ui.ProfileSuggestionScreensKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TripPanelContent implements Function2 {
    /**
     * Read only by the switch in invoke; no value changes which arguments are passed.
     */
    public final int $r8$classId;
    public final boolean $visible;
    public final SuggestionHistory $type;
    public final boolean $details;
    public final Function0 $onConfirm;
    public final Function0 $onDismiss;
    public final Function0 $onRetry;
    public final Modifier $modifier;
    /**
     * Changed mask recorded at first composition; there is no default mask, so all seven arguments
     * must be supplied.
     */
    public final int $$changed;

    public TripPanelContent(final boolean visible, final SuggestionHistory type, final boolean details, final Function0 onConfirm, final Function0 onDismiss, final Function0 onRetry, final Modifier modifier, final int changed, final int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.$visible = visible;
        this.$type = type;
        this.$details = details;
        this.$onConfirm = onConfirm;
        this.$onDismiss = onDismiss;
        this.$onRetry = onRetry;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.$r8$classId) {
            default: {
                final Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                // Bit 0 is set so the replay is forced; the Integer second argument is unboxed and
                // discarded.
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 0x1);
                ProfileSuggestionScreensKt.SuggestionEntry(this.$visible, this.$type, this.$details, this.$onConfirm, this.$onDismiss, this.$onRetry, this.$modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 0: {
                final Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                // Same steps as the default branch: cast the Composer, force bit 0, replay
                // SuggestionEntry.
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 0x1);
                ProfileSuggestionScreensKt.SuggestionEntry(this.$visible, this.$type, this.$details, this.$onConfirm, this.$onDismiss, this.$onRetry, this.$modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
