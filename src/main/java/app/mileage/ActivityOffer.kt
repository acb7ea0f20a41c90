package app.mileage

import app.offers.Platform
import java.time.Instant

/** One offer seen on an activity. */
data class ActivityOffer(
    val platform: Platform,
    val receivedAt: Instant,
    val accepted: Boolean,
    val earnings: Double,
    val km: Double?,
    val minutes: Int,
    val destination: String?,
    val tip: Double?,
) {
    /** The earnings, plus the tip when the offer was accepted. */
    val totalEarnings: Double
        get() = if (accepted) earnings + (tip ?: 0.0) else earnings
}
