/*
 * Replays one TicketComponents.ticketSheet call with the stored state, language, attachments,
 * callbacks, the two booleans and a maximum height.
 */
package app.support2;

import app.format.Language;
import java.util.List;

public final class ListLambda implements a6.e_2 {
    public final TicketSheetState $state;
    public final Language $lang;
    public final Object $attachments;
    public final SupportScreenCallbacks $callbacks;
    public final boolean $showTranscript;
    public final boolean $sending;
    public final float $maxHeight;

    public ListLambda(TicketSheetState state, Language language, List attachments, SupportScreenCallbacks callbacks, boolean showTranscript, boolean sending, float maxHeight, int changed) {
        this.$state = state;
        this.$lang = language;
        // attachments is kept as an Object and cast back to List in invoke. The constructor only
        // accepts a List, so that cast cannot fail.
        this.$attachments = attachments;
        this.$callbacks = callbacks;
        this.$showTranscript = showTranscript;
        this.$sending = sending;
        this.$maxHeight = maxHeight;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        S.o_2 $composer = (S.o_2) value;
        ((Integer) changedBits).getClass();
        // The changed argument is not stored, so the constant 1 goes through S.b_2.z.
        int changedValue = S.b_2.z(1);
        TicketComponents.ticketSheet(this.$state, this.$lang, (List) this.$attachments, this.$callbacks, this.$showTranscript, this.$sending, this.$maxHeight, $composer, changedValue);
        return M5.E_2.a;
    }
}
