package app.trip

import app.offers.Platform
import java.time.Instant

/** An offer was accepted on a platform. */
data class OfferAccepted(
    val platform: Platform,
    val pickupKm: Double?,
    val pickupMin: Int?,
    val detectsPickup: Boolean,
    override val at: Instant,
) : TripEvent
