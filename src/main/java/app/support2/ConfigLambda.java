/*
 * Captures the arguments of one TicketComponents.ticketTextField call and replays them on invoke,
 * using the composer taken from the first argument.
 */
package app.support2;

public final class ConfigLambda implements a6.e_2 {
    public final String label;
    public final a6.c_2 onValueChange;
    public final String value;
    public final boolean singleLine;
    public final boolean enabled;
    public final float minHeight;
    public final float maxHeight;
    public final e0.q_2 modifier;
    public final boolean isError;
    public final int flags;
    public final int mask;

    public ConfigLambda(String label, a6.c_2 onValueChange, String value, boolean singleLine, boolean enabled, float minHeight, float maxHeight, e0.q_2 modifier, boolean isError, int flags, int mask) {
        this.label = label;
        this.onValueChange = onValueChange;
        this.value = value;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.modifier = modifier;
        this.isError = isError;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        S.o_2 $composer = (S.o_2) value;
        ((Integer) changedBits).getClass();
        // flags goes through S.b_2.z with bit 0 set, so 2 becomes 3. mask is passed raw as the
        // last argument.
        int changedValue = S.b_2.z(this.flags | 1);
        // this.value is the stored text, while the invoke parameter named value is the composer.
        // The this prefix is what keeps the two apart.
        TicketComponents.ticketTextField(this.label, this.onValueChange, this.value, this.singleLine, this.enabled, this.minHeight, this.maxHeight, this.modifier, this.isError, $composer, changedValue, this.mask);
        return M5.E_2.a;
    }
}
