/*
 * One recorded mileage segment as the mileage screens list it: its id (to reassign or reclassify
 * it), kind, platform, start and end addresses, a "08:10–08:35" time label, its distance and the
 * vehicle it is counted for. The account screen reads the kind as type and the vehicle id as
 * vehicle.
 */
package app.offers

data class MileageSegment(
    val id: String,
    val kind: MileageKind,
    val platform: Platform?,
    val fromLocation: String,
    val toLocation: String,
    val timeLabel: String,
    val distanceKm: Double,
    val vehicle: String?,
) {
    /** The kind, under the name the account screen reads. */
    val type: MileageKind get() = kind
}
