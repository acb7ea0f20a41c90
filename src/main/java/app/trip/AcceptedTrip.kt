/*
 * Record of an accepted offer: platform, acceptance time and optional pickup estimates.
 */
package app.trip

import app.offers.Platform
import java.time.Instant

data class AcceptedTrip(
    val platform: Platform,
    val acceptedAt: Instant,
    val pickupKm: Double?,
    val pickupMin: Int?,
    val detectsPickup: Boolean,
)
