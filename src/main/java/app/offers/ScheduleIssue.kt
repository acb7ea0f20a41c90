/*
 * Problems Schedule.validate can find: more windows than allowed, or a window with no days.
 */
package app.offers

/** A problem with a [Schedule]. */
enum class ScheduleIssue {
    TOO_MANY_WINDOWS,
    NO_DAYS,
}
