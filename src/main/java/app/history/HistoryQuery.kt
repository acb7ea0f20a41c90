/*
 * History query parameters: an optional start instant, platform and verdict, plus whether results
 * are limited by plan.
 */
package app.history

import app.offers.Platform
import app.offers.Verdict
import java.time.Instant

data class HistoryQuery(
    val since: Instant?,
    val platform: Platform?,
    val verdict: Verdict?,
    val limitedByPlan: Boolean,
)
