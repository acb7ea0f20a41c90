/*
 * Two-argument callback that draws the distance block of the mileage details from value and extra
 * with S.b_2.z(7); the second argument must be a non-null Integer.
 */
package app.mileage3;

import app.schedule.ui.MileageDetailsUi;

public final class Account implements a6.e_2 {
    public final int kind;
    public final double value;
    public final long extra;

    public Account(double value, long extra, int flags, int kind) {
        this.kind = kind;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composer, Object untilValue) {
        S.o_2 composerObj = (S.o_2) composer;

        ((Integer) untilValue).getClass();
        MileageDetailsUi.DetailsDistance(value, extra, composerObj, S.b_2.z(7));
        return M5.E_2.a;
    }
}
