/*
 * Casts both arguments by kind. Kind 0 returns a copy of the MileageDay carrying a vehicle name,
 * and any other kind returns an Int.
 */
package app.vehicles2

import app.offers.MileageDay
import app.offers.Vehicle
import app.consent.ui2.PrivacyUi
import app.report.ReportState

/**
 * Combine transform; [kind] 0 picks the day's vehicle, any other kind takes the larger count.
 */
class VehicleSelectionCoroutine(private val kind: Int) : suspend (Any?, Any?) -> Any {

    override suspend fun invoke(p1: Any?, p2: Any?): Any = when (kind) {
        0 -> selectVehicle(p1 as MileageDay, p2 as List<*>)
        else -> maxCount(p1 as ReportState, p2 as PrivacyUi)
    }

    /** Uses the first flagged vehicle, else the list's fallback entry. */
    private fun selectVehicle(day: MileageDay, vehicles: List<*>): MileageDay {
        // A null fallback leaves vehicleName null.
        val selectedVehicle = (vehicles.firstOrNull { (it as Vehicle).energy } ?: N5.n_2.D(vehicles)) as Vehicle?
        return day.copy(vehicleName = selectedVehicle?.name)
    }

    private fun maxCount(report: ReportState, privacyUi: PrivacyUi): Int {
        // A null privacy count counts as 0; with null and a report count of 3 the result is 3.
        return Math.max(privacyUi.count ?: 0, report.count)
    }
}
