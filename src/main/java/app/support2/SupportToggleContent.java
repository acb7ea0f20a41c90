/*
 * Draws one part of a chat message, chosen by which constructor built the object. The
 * actions-before-flag constructor sets kind 0 and draws ChatComposables.ChatMessageRow, and the
 * flag-before-actions constructor sets kind 1 and draws VoteButtons. Both pass the same message,
 * actions, enabled flag and change flags.
 */
package app.support2;

import app.data.remote.SupportMessageDto;

public final class SupportToggleContent implements a6.e_2 {
    public final boolean $enabled;
    public final SupportScreenActions $onEvent;
    public final SupportMessageDto $this_with;
    public final int kind;
    public final int $$changed;

    /**
     * Java overload resolution picks a constructor from the argument order, so swapping the
     * boolean and actions arguments at a call site switches what gets drawn.
     */
    public SupportToggleContent(SupportMessageDto supportMessageDto, SupportScreenActions supportScreenActions, boolean z, int i) {
        this.kind = 0;
        this.$this_with = supportMessageDto;
        this.$onEvent = supportScreenActions;
        this.$enabled = z;
        this.$$changed = i;
    }

    public SupportToggleContent(SupportMessageDto supportMessageDto, boolean z, SupportScreenActions supportScreenActions, int i) {
        this.kind = 1;
        this.$this_with = supportMessageDto;
        this.$enabled = z;
        this.$onEvent = supportScreenActions;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        S.o_2 composer = (S.o_2) obj;
        SupportScreenActions supportScreenActions = this.$onEvent;
        SupportMessageDto supportMessageDto = this.$this_with;
        int i2 = this.$$changed;
        boolean z = this.$enabled;
        switch (i) {
            case 0:
                // Both branches set bit 0 of $$changed before routing it through S.b_2.z.
                ChatComposables.ChatMessageRow(S.b_2.z(i2 | 1), composer, supportMessageDto, supportScreenActions, z);
                return M5.E_2.a;
            default:
                ChatComposables.VoteButtons(S.b_2.z(i2 | 1), composer, supportMessageDto, supportScreenActions, z);
                return M5.E_2.a;
        }
    }
}
