/*
 * Two-argument callback for two different value fields: kind 0 draws the report distance field,
 * and kind 1 the rule value field. Each constructor fixes kind and packs its arguments into the
 * shared Object fields. invoke casts them back by kind, so the constructors and the casts must
 * stay in step.
 */
package app.mileage3;

import app.format.Language;
import app.rules.DoubleMapper;
import app.rules.RuleScreens;
import app.schedule.ui.MileageReportContent;

public final class RowAction implements a6.e_2 {
    public final int kind;
    public final double value;
    public final Object extra;
    public final Object callback;
    public final Object arg;

    public RowAction(double value, Double amount, Language callback, e0.q_2 modifier, int flags) {
        this.kind = 0;
        this.value = value;
        this.extra = amount;
        this.callback = callback;
        this.arg = modifier;
    }

    public RowAction(String title, double value, DoubleMapper extra, a6.c_2 callback, int flags) {
        this.kind = 1;
        this.extra = title;
        this.value = value;
        // Here the DoubleMapper parameter named extra lands in callback, and the a6.c_2 named
        // callback lands in arg, matching the casts in case 1.
        this.callback = extra;
        this.arg = callback;
    }

    @Override
    public final Object invoke(Object composer, Object untilValue) {
        switch (this.kind) {
            default: {
                S.o_2 composerObj = (S.o_2) composer;
                ((Integer) untilValue).getClass();
                MileageReportContent.ReportDistanceField(this.value, (Double) this.extra, (Language) this.callback, (e0.q_2) this.arg, composerObj, S.b_2.z(1));
                break;
            }
            case 1: {
                S.o_2 composerObj = (S.o_2) composer;
                ((Integer) untilValue).getClass();
                RuleScreens.RuleValueField((String) this.extra, this.value, (DoubleMapper) this.callback, (a6.c_2) this.arg, composerObj, S.b_2.z(1));
                break;
            }
        }

        return M5.E_2.a;
    }
}
