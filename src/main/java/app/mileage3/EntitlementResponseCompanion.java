/*
 * Two-argument callback that redraws the whole mileage report screen with every value captured at
 * construction. These are the report state, language, time zone and summary flag, plus the
 * callbacks for period selection, period change, printing, month change and country change.
 */
package app.mileage3;

import app.format.Language;
import app.schedule.ui.ScheduleWindowKt;
import java.time.ZoneId;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EntitlementResponseCompanion implements Function2 {
    public final MileageReportState state;
    public final Language language;
    public final ZoneId zone;
    public final boolean showSummary;
    public final Function0 onSelectPeriod;
    public final Function1 onPeriodChanged;
    public final Function0 onPrint;
    public final Function1 onMonthChanged;
    public final Function1 onCountryChanged;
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
                Function0 onSelectPeriod,
                Function1 onPeriodChanged,
                Function0 onPrint,
                Function1 onMonthChanged,
                Function1 onCountryChanged,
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
        final Composer composerObj = (Composer) composer;
        ((Integer) changedFlags).getClass();
        // changed | 1 forces the lowest bit before updateChangedFlags is applied, e.g. 6 becomes 7
        // while 7 stays 7. The report screen is ScheduleWindowKt.mileageReportScreen
        // (ReportScreen).
        ScheduleWindowKt.mileageReportScreen(state, language, zone, showSummary, onSelectPeriod, onPeriodChanged, onPrint, onMonthChanged, onCountryChanged, composerObj, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
