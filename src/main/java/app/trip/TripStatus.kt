/*
 * Snapshot of a trip state since an instant, with the current trip, approach distance and an
 * optional queued trip.
 */
package app.trip

import app.offers.Platform
import java.time.Instant

data class TripStatus(
    val state: TripState,
    val since: Instant,
    val trip: AcceptedTrip? = null,
    val approachKm: Double = 0.0,
    val queued: AcceptedTrip? = null,
) {
    init {
        // Construction fails unless trip is present exactly when state.hasTrip() returns true.
        require(state.hasTrip() == (trip != null)) { "A trip is set exactly in APPROACH and IN_TRIP" }
        require(approachKm >= 0.0) { "The approach distance cannot be negative" }
    }

    val platform: Platform? get() = trip?.platform
}
