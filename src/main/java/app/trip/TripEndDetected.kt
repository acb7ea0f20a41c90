/*
 * Trip event marking that the end of a trip was detected for a platform.
 */
package app.trip

import app.offers.Platform
import java.time.Instant

data class TripEndDetected(val platform: Platform, override val at: Instant) : TripEvent
