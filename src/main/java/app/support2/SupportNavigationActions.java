/*
 * No-argument action that forwards a chat message to one of four SupportScreenActions callbacks,
 * picked by kind. Kind 0 accepts the message's proposal, 1 dismisses it, 2 votes up and any other
 * kind votes down.
 */
package app.support2;

import app.data.remote.FeedbackType;
import app.data.remote.SupportMessageDto;

public final class SupportNavigationActions implements a6.a_2 {
    public final SupportScreenActions $onEvent;
    public final SupportMessageDto $this_with;
    public final int kind;

    public SupportNavigationActions(SupportScreenActions supportScreenActions, SupportMessageDto supportMessageDto, int i) {
        this.kind = i;
        this.$onEvent = supportScreenActions;
        this.$this_with = supportMessageDto;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        SupportMessageDto supportMessageDto = this.$this_with;
        SupportScreenActions supportScreenActions = this.$onEvent;
        switch (i) {
            case 0:
                supportScreenActions.onAcceptProposal.invoke(supportMessageDto);
                return M5.E_2.a;
            case 1:
                supportScreenActions.onDismissProposal.invoke(supportMessageDto);
                return M5.E_2.a;
            case 2:
                // Votes carry only the message id, boxed as a Long, not the whole message. For
                // example, kind 3 on a message with id 42 calls onVote(42L, DOWN).
                supportScreenActions.onVote.invoke(Long.valueOf(supportMessageDto.id), FeedbackType.UP);
                return M5.E_2.a;
            default:
                supportScreenActions.onVote.invoke(Long.valueOf(supportMessageDto.id), FeedbackType.DOWN);
                return M5.E_2.a;
        }
    }
}
