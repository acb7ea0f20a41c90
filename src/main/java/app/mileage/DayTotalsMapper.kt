/*
 * Works as a mapping function over one shared map. Mode 0 turns a date into its kilometre totals
 * per kind, and any other mode reads a label by key, where getValue throws for a missing key.
 */
package app.mileage

import app.offers.LabelKey
import app.offers.MileageKind
import app.ui.sumForType
import java.time.LocalDate

/** Mode 0 maps a day to its per-kind totals; any other mode looks up the label for a key. */
@Suppress("UNCHECKED_CAST")
class DayTotalsMapper(private val totalsByDate: LinkedHashMap<Any?, Any?>, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (mode) {
        0 -> {
            val day = arg as LocalDate
            // A day missing from the map gives an empty segment list rather than an error.
            val segs = (totalsByDate[day] as List<ActivitySegment>?).orEmpty()
            MileageDayTotals(
                date = day,
                tripKm = segs.sumForType(MileageKind.TRIP),
                approachKm = segs.sumForType(MileageKind.APPROACH),
                personalKm = segs.sumForType(MileageKind.PERSONAL),
            )
        }
        else -> totalsByDate.getValue(arg as LabelKey) as String
    }
}
