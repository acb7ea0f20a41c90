/*
 * Trip event recording that an offer on a platform was declined.
 */
package app.trip

import app.offers.Platform
import java.time.Instant

data class OfferDeclined(val platform: Platform, override val at: Instant) : TripEvent
