/*
 * Trip event marking that pickup was detected for a platform.
 */
package app.trip

import app.offers.Platform
import java.time.Instant

data class PickupDetected(val platform: Platform, override val at: Instant) : TripEvent
