/*
 * Groups fixed policy values: a one-week and a ninety-day duration and the range 2..40.
 */
package app.offers

import java.time.Duration

object PolicyConstants {
    val oneWeek: Duration = Duration.ofDays(7)
    val retention: Duration = Duration.ofDays(90)
    val range = 2..40
}
