/*
 * Driving time per mileage kind, with ZERO as an all-zero starting value.
 */
package app.mileage

import java.time.Duration

/** Time driven per mileage kind. */
data class DrivingTime(val trip: Duration, val approach: Duration, val personal: Duration) {
    companion object {
        val ZERO = DrivingTime(Duration.ZERO, Duration.ZERO, Duration.ZERO)
    }
}
