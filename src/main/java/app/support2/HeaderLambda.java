/*
 * Replays TicketComponents.limitMessage with a stored int, passing 1 through S.b_2.z.
 */
package app.support2;

public final class HeaderLambda implements a6.e_2 {
    public final int value;

    public HeaderLambda(int value, int changed) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        S.o_2 $composer = (S.o_2) value;
        ((Integer) changedBits).getClass();
        int changedValue = S.b_2.z(1);
        // In this call the changed value comes before the composer in the argument list.
        TicketComponents.limitMessage(this.value, changedValue, $composer);
        return M5.E_2.a;
    }
}
