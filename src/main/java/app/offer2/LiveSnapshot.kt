/*
 * What LiveSnapshotStore holds at one moment: the trip status, whether mileage is being recorded,
 * and when the snapshot was last changed.
 */
package app.offer2

import app.trip.TripStatus
import java.time.Instant

data class LiveSnapshot(
    val trip: TripStatus,
    val mileageRecording: Boolean,
    val updatedAt: Instant,
)
