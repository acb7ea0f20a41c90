/*
 * Holds the inputs for BubblePanelKt.presetSection, including a ConsentType item, and forwards
 * them when invoked.
 */
package app.bubble2;

import app.offers.ConsentType;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StateLambda implements Function2 {
    public final ConsentType item;
    public final boolean selected;
    public final Function1 onClick;
    public final Function0 onLongClick;
    public final boolean expanded;
    public final int flags;

    public StateLambda(ConsentType item, boolean selected, Function1 onClick, Function0 onLongClick, boolean expanded, int flags) {
        this.item = item;
        this.selected = selected;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.expanded = expanded;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changed) {
        Composer composer = (Composer) composerValue;
        // As in the other wrappers, bit 0 is set on the stored flags before updateChangedFlags, so flags 0
        // become 1.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        BubblePanelKt.presetSection(this.item, this.selected, this.onClick, this.onLongClick, this.expanded, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
