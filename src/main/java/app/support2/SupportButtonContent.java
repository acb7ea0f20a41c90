/*
 * Deferred call to SupportComponents.actionButton holding a label, three flags, a click action, a
 * modifier, a float and a content slot.
 */
package app.support2;

public final class SupportButtonContent implements kotlin.jvm.functions.Function2 {
    public final int $checked;
    public final androidx.compose.ui.Modifier $icon;
    public final String $labelText;
    public final kotlin.jvm.functions.Function0 $labelVisible;
    public final androidx.compose.runtime.internal.ComposableLambdaImpl $max;
    public final boolean $min;
    public final int $singleLine;
    public final float $stroke;
    public final boolean $loading;
    public final boolean $withPrompt;

    public SupportButtonContent(String str, boolean z, kotlin.jvm.functions.Function0 action, androidx.compose.ui.Modifier modifier, float f, boolean z2, boolean z3, androidx.compose.runtime.internal.ComposableLambdaImpl content, int i, int i2) {
        this.$labelText = str;
        this.$min = z;
        this.$labelVisible = action;
        this.$icon = modifier;
        this.$stroke = f;
        this.$loading = z2;
        this.$withPrompt = z3;
        this.$max = content;
        this.$checked = i;
        this.$singleLine = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // $checked with bit 0 set goes through S.b_2.z as the change flags, and $singleLine is
        // passed last unchanged, so the two ints cannot be swapped.
        SupportComponents.actionButton(this.$labelText, this.$min, this.$labelVisible, this.$icon, this.$stroke, this.$loading, this.$withPrompt, (kotlin.jvm.functions.Function2) this.$max, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$checked | 1), this.$singleLine);
        return kotlin.Unit.INSTANCE;
    }
}
