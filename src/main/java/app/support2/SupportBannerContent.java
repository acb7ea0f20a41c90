/*
 * Draws one chat bar from a ChatState and SupportScreenActions. Kind 0 draws
 * ChatComposables.InputBar and any other kind draws StatusRow, both with bit 0 of the change flags
 * set.
 */
package app.support2;

public final class SupportBannerContent implements kotlin.jvm.functions.Function2 {
    public final ChatState $selected;
    public final SupportScreenActions $this_with;
    public final int kind;
    public final int $$changed;

    /**
     * The constructor takes the change flags third and kind last.
     */
    public SupportBannerContent(ChatState chatState, SupportScreenActions supportScreenActions, int i, int i2) {
        this.kind = i2;
        this.$selected = chatState;
        this.$this_with = supportScreenActions;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (i) {
            case 0: {
                SupportScreenActions supportScreenActions = this.$this_with;
                ChatComposables.InputBar(this.$selected, supportScreenActions, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return kotlin.Unit.INSTANCE;
            }
            default:
                ChatComposables.StatusRow(this.$selected, this.$this_with, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
