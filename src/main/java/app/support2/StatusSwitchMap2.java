package app.support2;

/**
 * Table from SupportStatus (the new-ticket sheet's TicketSheetMode) ordinals to switch case
 * numbers: PREPARING maps to 1, and every other status stays 0.
 */
public abstract class StatusSwitchMap2 {
    public static final int[] $SwitchMap$app$support2$SupportStatus;

    static {
        int[] iArr = new int[TicketSheetMode.values().length];
        try {
            iArr[TicketSheetMode.PREPARING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$support2$SupportStatus = iArr;
    }
}
