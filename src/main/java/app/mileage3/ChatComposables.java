/*
 * Two-argument callback that draws one value row from the stored value, label, unit and total:
 * kind 0 in the mileage details style, and any other kind in the report style.
 */
package app.mileage3;

import app.schedule.ui.MileageDetailsUi;
import app.schedule.ui.MileageReportContent;

public final class ChatComposables implements a6.e_2 {
    public final int kind;
    public final long value;
    public final String label;
    public final String unit;
    public final long total;

    public ChatComposables(long value, String label, String unit, long total, int flags, int kind) {
        this.kind = kind;
        this.value = value;
        this.label = label;
        this.unit = unit;
        this.total = total;
    }

    @Override
    public final Object invoke(Object composer1, Object composer2) {
        // Both branches cast the first argument to the composer and check that the second is a
        // non-null Integer before drawing; S.b_2.z(1) is passed in place of that Integer's value.
        switch (kind) {
            case 0: {
                S.o_2 composer = (S.o_2) composer1;
                ((Integer) composer2).getClass();
                MileageDetailsUi.DetailsValueRow(value, label, unit, total, composer,
                        S.b_2.z(1));
                break;
            }
            default: {
                S.o_2 composer = (S.o_2) composer1;
                ((Integer) composer2).getClass();
                MileageReportContent.ReportValueRow(this.value, this.label, this.unit, this.total, composer,
                        S.b_2.z(1));
            }
        }
        return M5.E_2.a;
    }
}
