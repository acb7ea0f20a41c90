/*
 * What an earnings screen of a platform app showed: the platform, the amount read with the module's
 * earningsToday selector (the day's earnings on that platform) and when it was read. The reader
 * hands it to confirmEarnings, which records the part not yet confirmed as the final earnings of the
 * oldest accepted offer still without them.
 */
package app.offer2

import app.offers.Platform
import java.time.Instant

data class EarningsSeen(
    val platform: Platform,
    val amount: Double,
    val seenAt: Instant,
)
