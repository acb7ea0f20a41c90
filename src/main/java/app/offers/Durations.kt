/*
 * Shared fixed java.time spans of six hours, one day and thirty days.
 */
package app.offers

import java.time.Duration

/** Типовые сроки. */
object Durations {
    val SIX_HOURS: Duration = Duration.ofHours(6)

    val DAY: Duration = Duration.ofHours(24)

    val THIRTY_DAYS: Duration = Duration.ofDays(30)
}
