/*
 * Deferred call that draws ChatComposables.ActionButtons for a chat message, with a one-argument
 * callback and a background value. Both kinds make the identical call, so kind does not change the
 * output.
 */
package app.support2;

import app.data.remote.SupportMessageDto;

public final class SupportDividerContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final SupportMessageDto $this_with;
    public final kotlin.jvm.functions.Function1 $bounds;
    public final androidx.compose.ui.BiasAlignment.Horizontal $backgroundColor;
    public final int $$changed;

    /**
     * The argument order differs from the field order: the fourth argument is the change flags and
     * the fifth is kind.
     */
    public SupportDividerContent(SupportMessageDto supportMessageDto, kotlin.jvm.functions.Function1 function1, androidx.compose.ui.BiasAlignment.Horizontal backgroundColor, int i, int i2) {
        this.kind = i2;
        this.$this_with = supportMessageDto;
        this.$bounds = function1;
        this.$backgroundColor = backgroundColor;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (i) {
            case 0: {
                SupportMessageDto supportMessageDto = this.$this_with;
                androidx.compose.ui.BiasAlignment.Horizontal backgroundColor = this.$backgroundColor;
                // Bit 0 of $$changed is set before routing it through S.b_2.z.
                ChatComposables.ActionButtons(supportMessageDto, this.$bounds, backgroundColor, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                SupportMessageDto supportMessageDto = this.$this_with;
                androidx.compose.ui.BiasAlignment.Horizontal backgroundColor = this.$backgroundColor;
                ChatComposables.ActionButtons(supportMessageDto, this.$bounds, backgroundColor, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
