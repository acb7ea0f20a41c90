/*
 * Two-argument callback that redraws the whole mileage report screen with every value captured at
 * construction. These are the report state, language, time zone and summary flag, plus the
 * callbacks for period selection, period change, printing, month change and country change.
 */
package app.mileage3;

import app.format.Language;
import app.schedule.ui.MileageReportContent;
import java.time.ZoneId;

public final class EntitlementResponseCompanion implements a6.e_2 {
    public final MileageReportState state;
    public final Language language;
    public final ZoneId zone;
    public final boolean showSummary;
    public final a6.a_2 onSelectPeriod;
    public final a6.c_2 onPeriodChanged;
    public final a6.a_2 onPrint;
    public final a6.c_2 onMonthChanged;
    public final a6.c_2 onCountryChanged;
    /**
     * Flags word given at construction; invoke always sends it with bit 0 set, rather than using
     * the second argument.
     */
    public final int changed;

    public EntitlementResponseCompanion(
                MileageReportState state,
                Language language,
                ZoneId zone,
                boolean showSummary,
                a6.a_2 onSelectPeriod,
                a6.c_2 onPeriodChanged,
                a6.a_2 onPrint,
                a6.c_2 onMonthChanged,
                a6.c_2 onCountryChanged,
                int changed) {
        this.state = state;
        this.language = language;
        this.zone = zone;
        this.showSummary = showSummary;
        this.onSelectPeriod = onSelectPeriod;
        this.onPeriodChanged = onPeriodChanged;
        this.onPrint = onPrint;
        this.onMonthChanged = onMonthChanged;
        this.onCountryChanged = onCountryChanged;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags)  {
        final S.o_2 composerObj = (S.o_2) composer;
        ((Integer) changedFlags).getClass();
        // changed | 1 forces the lowest bit before S.b_2.z is applied, e.g. 6 becomes 7 while 7
        // stays 7.
        MileageReportContent.ReportScreen(state, language, zone, showSummary, onSelectPeriod, onPeriodChanged, onPrint, onMonthChanged, onCountryChanged, composerObj, S.b_2.z(changed | 1));
        return M5.E_2.a;
    }
}
