/*
 * History filter choices, defaulting to today's period with no platform or verdict set.
 */
package app.history

import app.offers.Platform
import app.offers.Verdict

data class HistoryFilter(
    val period: HistoryPeriod = HistoryPeriod.TODAY,
    val platform: Platform? = null,
    val verdict: Verdict? = null,
)
