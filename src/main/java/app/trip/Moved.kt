/*
 * Trip event reporting km travelled at an instant; construction rejects negative distances.
 */
package app.trip

import java.time.Instant

data class Moved(val km: Double, override val at: Instant) : TripEvent {
    init {
        require(km >= 0.0) { "A distance cannot be negative" }
    }
}
