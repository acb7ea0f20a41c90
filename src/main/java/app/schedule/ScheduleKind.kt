/*
 * What chose the active profile: a scheduled time window, a manual switch that overrides the
 * schedule until a set time, or the profile last picked by hand with no schedule running.
 */
package app.schedule

enum class ScheduleKind {
    SCHEDULE,
    MANUAL_OVERRIDE,
    MANUAL,
}
