/*
 * Deferred call to ChatComposables.VoteIconButton (IconTextButton) holding an icon, two flags,
 * two strings and a click action. invoke forwards them in constructor order, adding the composer
 * and the change flags with bit 0 set.
 */
package app.support2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SupportToggleRow implements Function2 {
    public final String $caption;
    public final boolean $disabled;
    public final boolean $loading;
    public final Function0 $location;
    public final String $text;
    public final ImageVector $trailingIcon;
    public final int $$changed;

    public SupportToggleRow(ImageVector trailingIcon, boolean z, boolean z2, String str, String str2, Function0 action, int i) {
        this.$trailingIcon = trailingIcon;
        this.$loading = z;
        this.$disabled = z2;
        this.$text = str;
        this.$caption = str2;
        this.$location = action;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ChatComposables.VoteIconButton(this.$trailingIcon, this.$loading, this.$disabled, this.$text, this.$caption, this.$location, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
