package app.mileage

import app.offers.MileageKind
import app.offers.Platform
import java.time.Instant

/** One recorded mileage segment. */
data class ActivitySegment(
    val startedAt: Instant,
    val endedAt: Instant?,
    val km: Double,
    val kind: MileageKind,
    val vehicleId: String?,
    val platform: Platform?,
)
