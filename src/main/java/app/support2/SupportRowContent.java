/*
 * Deferred call to SupportComponents.initialsAvatar with a string, a float, a modifier and a
 * listener.
 */
package app.support2;

public final class SupportRowContent implements kotlin.jvm.functions.Function2 {
    public final int $checked;
    public final androidx.compose.ui.Modifier $icon;
    public final BubbleListener $selected;
    public final String $subtitle;
    public final float $title;

    /**
     * The fifth int is dropped; the last one, kept in $checked, is passed last.
     */
    public SupportRowContent(String str, float f, androidx.compose.ui.Modifier modifier, BubbleListener bubbleListener, int i, int i2) {
        this.$subtitle = str;
        this.$title = f;
        this.$icon = modifier;
        this.$selected = bubbleListener;
        this.$checked = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // The change flags are the fixed value 49 routed through S.b_2.z.
        SupportComponents.initialsAvatar(this.$subtitle, this.$title, this.$icon, this.$selected, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49), this.$checked);
        return kotlin.Unit.INSTANCE;
    }
}
