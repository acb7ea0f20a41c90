/*
 * Distance stretch with a Policy kind, optional platform, start time and optional end.
 */
package app.trip

import app.offers.Platform
import app.offers.Policy
import java.time.Instant

data class TrackedSegment(
    val id: String,
    val kind: Policy,
    val platform: Platform?,
    val startedAt: Instant,
    val endedAt: Instant?,
    val km: Double,
)
