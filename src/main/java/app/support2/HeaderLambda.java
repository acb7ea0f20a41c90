/*
 * Replays TicketComponentsKt.LimitBanner (limitMessage) with a stored int, passing 1 through
 * updateChangedFlags.
 */
package app.support2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HeaderLambda implements Function2 {
    public final int value;

    public HeaderLambda(int value, int changed) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        Composer $composer = (Composer) value;
        ((Integer) changedBits).getClass();
        int changedValue = RecomposeScopeImplKt.updateChangedFlags(1);
        // The compiled call passed the changed value before the composer; LimitBanner takes the
        // composer first.
        TicketComponentsKt.LimitBanner(this.value, $composer, changedValue);
        return Unit.INSTANCE;
    }
}
