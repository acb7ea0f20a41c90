/*
 * Fills two int tables indexed by position, one sized for MessageSender and one for TicketStatus.
 * Each write is guarded by its own NoSuchFieldError catch, so a missing constant skips just that
 * slot.
 */
package app.support2;

import data.MessageSender;
import data.TicketStatus;

// Ordinal lookup tables used by switches over MessageSender and TicketStatus.
public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$data$MessageSender;

    static {
        int[] iArr = new int[MessageSender.values().length];
        try {
            // MessageSender ordinals 0, 2, 3 and 1 map to cases 1, 2, 3 and 4, in that order of
            // writes.
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MessageSender user = MessageSender.USER;
            iArr[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MessageSender user = MessageSender.USER;
            iArr[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MessageSender user = MessageSender.USER;
            iArr[1] = 4;
        } catch (NoSuchFieldError e) {}
        int[] iArr2 = new int[TicketStatus.values().length];
        try {
            // TicketStatus gets five cases: ordinal 5 reads 1, 7 reads 2, 1 reads 3, 2 reads 4 and
            // 3 reads 5. Ordinals 0, 4 and 6 stay 0.
            iArr2[5] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr2[7] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr2[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr2[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr2[3] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$data$MessageSender = iArr;
    }
}
