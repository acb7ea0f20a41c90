/*
 * Deferred call to SupportComponents.accentIcon (styledIcon) with a float, a listener, a modifier
 * and an icon. invoke sets bit 0 of $state to make the flags passed through updateChangedFlags,
 * and passes $$changed last unchanged.
 */
package app.support2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SupportSectionContent implements Function2 {
    public final float $alignment;
    public final BubbleListener $selected;
    public final Modifier.Companion $title;
    public final ImageVector $width;
    public final int $state;
    public final int $$changed;

    public SupportSectionContent(float f, BubbleListener bubbleListener, Modifier.Companion modifier, ImageVector icon, int i, int i2) {
        this.$alignment = f;
        this.$selected = bubbleListener;
        this.$title = modifier;
        this.$width = icon;
        this.$state = i;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        SupportComponents.accentIcon(this.$alignment, this.$selected, this.$title, this.$width, composer, RecomposeScopeImplKt.updateChangedFlags(this.$state | 1), this.$$changed);
        return Unit.INSTANCE;
    }
}
