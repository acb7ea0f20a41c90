package app.support2;

/**
 * Table from SupportStatus ordinals to switch case numbers: PREPARING maps to 1, and every other
 * status stays 0.
 */
public abstract class StatusSwitchMap2 {
    public static final int[] $SwitchMap$app$support2$SupportStatus;

    static {
        int[] iArr = new int[SupportStatus.values().length];
        try {
            iArr[SupportStatus.PREPARING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$support2$SupportStatus = iArr;
    }
}
