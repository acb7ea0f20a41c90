/*
 * Replays TicketComponents.spacer with a stored width and height.
 */
package app.support2;

public final class SpacerLambda implements a6.e_2 {
    public final float width;
    public final float height;

    public SpacerLambda(float width, float height, int changed) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object value, Object changedBits) {
        S.o_2 composer = (S.o_2) value;
        ((Integer) changedBits).getClass();
        // The constructor's changed argument is not stored. The fixed value 55 always goes through
        // S.b_2.z instead.
        int changedValue = S.b_2.z(55);
        TicketComponents.spacer(this.width, this.height, composer, changedValue);
        return M5.E_2.a;
    }
}
