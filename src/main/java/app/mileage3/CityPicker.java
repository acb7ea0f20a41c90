/*
 * Two-argument callback that draws the report totals from value, totalValue and count with
 * S.b_2.z(7). Both switch branches do exactly the same thing, so the kind passed in never changes
 * what is drawn.
 */
package app.mileage3;

import app.schedule.ui.MileageReportContent;

public final class CityPicker implements a6.e_2 {
    public final int kind;
    public final double value;
    public final double totalValue;
    public final long count;

    public CityPicker(double value, double totalValue, long count, int flags, int kind) {
        this.kind = kind;
        this.value = value;
        this.totalValue = totalValue;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        // Inside each branch, the second argument is only checked to be a non-null Integer; its
        // value is not used.
        S.o_2 composerObj = (S.o_2) composer;

        switch (kind) {
            case 0: {
                ((Integer) changed).getClass();

                MileageReportContent.ReportTotals(value, totalValue, count, composerObj, S.b_2.z(7));
                return M5.E_2.a;
            }
            default: {
                ((Integer) changed).getClass();

                MileageReportContent.ReportTotals(value, totalValue, count, composerObj, S.b_2.z(7));
                return M5.E_2.a;
            }
        }
    }
}
