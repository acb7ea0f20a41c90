/*
 * Duration limits for the trip flow, checked at construction so that an invalid combination cannot
 * exist.
 */
package app.trip

import java.time.Duration

/**
 * The timing frame.
 */
data class TripRules(
    val approachFallback: Duration,
    val approachMax: Duration,
    val tripMax: Duration,
    val acceptGrace: Duration = DEFAULT_ACCEPT_GRACE,
) {
    /**
     * The checks enforce 0 <= acceptGrace < approachFallback <= approachMax and a positive
     * tripMax. With the 15 s default grace, a 10 s fallback fails and a 20 s fallback passes.
     */
    init {
        require(!approachFallback.isNegative && !approachFallback.isZero) {
            "The approach fallback must be positive"
        }
        require(approachMax >= approachFallback) { "The approach limit cannot be shorter than the fallback" }
        require(!tripMax.isNegative && !tripMax.isZero) { "The trip limit must be positive" }
        require(!acceptGrace.isNegative && acceptGrace < approachFallback) {
            "The acceptance grace must be shorter than the approach fallback"
        }
    }

    companion object {
        /** Default acceptance grace period. */
        val DEFAULT_ACCEPT_GRACE: Duration = Duration.ofSeconds(15)
    }
}
