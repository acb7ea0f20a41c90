/*
 * What DigestReminderWorker.summarize makes of a cohort of recorded offers for the weekly and daily
 * reminder texts: the accepted offers' earnings per hour and the number of declined offers.
 */
package app.shift

data class DigestResult(
    val perHour: Double,
    val declined: Int,
)
