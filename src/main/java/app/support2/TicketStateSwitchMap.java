/*
 * Builds int tables indexed by position for TicketStatus, ResponseStatus and AssistantAction, each
 * sized by that enum's values().length. Each entry maps one position to a case number starting at
 * 1. Every write sits in its own try that catches NoSuchFieldError, so a failing entry leaves only
 * its own slot unset and the rest still filled.
 */
package app.support2;

import data.AssistantAction;
import data.TicketStatus;
import status.ResponseStatus;

// Ordinal lookup tables used by switches over TicketStatus, ResponseStatus and AssistantAction.
public abstract class TicketStateSwitchMap {
    public static final int[] $SwitchMap$data$TicketStatus;

    static {
        // Slots that are never written keep Java's default 0, which matches no case number. For
        // example, ordinal 5 reads 1, ordinal 0 reads 2 and ordinal 6 reads 8.
        int[] iArr = new int[TicketStatus.values().length];
        try {
            iArr[5] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading TicketStatus.RESOLVED inside the try ties this entry to that field being
            // present. If the field is missing, NoSuchFieldError is caught and only this slot
            // stays 0.
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr[7] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr[2] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr[3] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr[4] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            TicketStatus resolved = TicketStatus.RESOLVED;
            iArr[6] = 8;
        } catch (NoSuchFieldError e) {}
        // The field is assigned once, after all eight TicketStatus slots have been tried.
        $SwitchMap$data$TicketStatus = iArr;
        // ResponseStatus gets two cases: ordinal 0 maps to 1 and ordinal 2 maps to 2, while
        // ordinal 1 stays 0.
        int[] iArr2 = new int[ResponseStatus.values().length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ResponseStatus ok = ResponseStatus.OK;
            iArr2[2] = 2;
        } catch (NoSuchFieldError e) {}
        // AssistantAction ordinals 0 through 6 map to cases 1 through 7 in order, so ordinal 3
        // reads 4.
        int[] iArr3 = new int[AssistantAction.values().length];
        try {
            iArr3[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AssistantAction openModuleStatus = AssistantAction.OPEN_MODULE_STATUS;
            iArr3[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AssistantAction openModuleStatus = AssistantAction.OPEN_MODULE_STATUS;
            iArr3[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            AssistantAction openModuleStatus = AssistantAction.OPEN_MODULE_STATUS;
            iArr3[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            AssistantAction openModuleStatus = AssistantAction.OPEN_MODULE_STATUS;
            iArr3[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            AssistantAction openModuleStatus = AssistantAction.OPEN_MODULE_STATUS;
            iArr3[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            AssistantAction openModuleStatus = AssistantAction.OPEN_MODULE_STATUS;
            iArr3[6] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
