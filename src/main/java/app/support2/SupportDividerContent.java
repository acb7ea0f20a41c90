/*
 * Deferred call that draws ChatComposables.ActionButtons for a chat message, with a one-argument
 * callback and a background value. Both kinds make the identical call, so kind does not change the
 * output.
 */
package app.support2;

import app.data.remote.SupportMessageDto;

public final class SupportDividerContent implements a6.e_2 {
    public final int kind;
    public final SupportMessageDto $this_with;
    public final a6.c_2 $bounds;
    public final e0.g_2 $backgroundColor;
    public final int $$changed;

    /**
     * The argument order differs from the field order: the fourth argument is the change flags and
     * the fifth is kind.
     */
    public SupportDividerContent(SupportMessageDto supportMessageDto, a6.c_2 function1, e0.g_2 backgroundColor, int i, int i2) {
        this.kind = i2;
        this.$this_with = supportMessageDto;
        this.$bounds = function1;
        this.$backgroundColor = backgroundColor;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        S.o_2 composer = (S.o_2) obj;
        switch (i) {
            case 0: {
                SupportMessageDto supportMessageDto = this.$this_with;
                e0.g_2 backgroundColor = this.$backgroundColor;
                // Bit 0 of $$changed is set before routing it through S.b_2.z.
                ChatComposables.ActionButtons(supportMessageDto, this.$bounds, backgroundColor, composer, S.b_2.z(this.$$changed | 1));
                return M5.E_2.a;
            }
            default: {
                SupportMessageDto supportMessageDto = this.$this_with;
                e0.g_2 backgroundColor = this.$backgroundColor;
                ChatComposables.ActionButtons(supportMessageDto, this.$bounds, backgroundColor, composer, S.b_2.z(this.$$changed | 1));
                return M5.E_2.a;
            }
        }
    }
}
