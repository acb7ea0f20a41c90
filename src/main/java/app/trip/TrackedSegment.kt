/*
 * Distance stretch with a mileage kind, optional platform, start time and optional end.
 */
package app.trip

import app.offers.Platform
import app.offers.MileageKind
import java.time.Instant

data class TrackedSegment(
    val id: String,
    val kind: MileageKind,
    val platform: Platform?,
    val startedAt: Instant,
    val endedAt: Instant?,
    val km: Double,
)
