/*
 * The schedule of the rule profiles, ready to be evaluated at any instant: the profiles with their
 * weekly windows, the profile last picked by hand, a manual override and the zone the windows are
 * read in. The order is the app's: a running override, else the first enabled profile whose
 * window covers the instant, else the profile last picked by hand (else the first profile). A
 * window whose end is not after its start runs past midnight.
 */
package app.messaging

import app.offers.RuleProfile
import app.overrides.ManualOverride
import app.schedule.AppliedSchedule
import app.schedule.ScheduleKind
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

data class Payload(
    val profiles: List<RuleProfile>,
    val lastManualProfileId: String,
    val override: ManualOverride?,
    val zone: ZoneId,
) {
    /** The choice in force at [now]. */
    fun at(now: Instant): AppliedSchedule {
        activeOverride(now)?.let { override ->
            return AppliedSchedule(override.profileId, ScheduleKind.MANUAL_OVERRIDE, null, override.until)
        }
        windowAt(now)?.let { (profile, span) ->
            return AppliedSchedule(profile.id, ScheduleKind.SCHEDULE, span.first.toInstant(), span.second.toInstant())
        }
        val manual = profiles.firstOrNull { it.id == lastManualProfileId } ?: profiles.firstOrNull()
        return AppliedSchedule(manual?.id, ScheduleKind.MANUAL, null, null)
    }

    /**
     * The next instant after [now] at which the choice may change: the end of a running override,
     * the end of the running window or the start of the next window, within the coming week; null
     * when nothing is planned.
     */
    fun next(now: Instant): Instant? {
        val candidates = mutableListOf<Instant>()
        activeOverride(now)?.let { candidates += it.until }
        val local = now.atZone(zone)
        for (profile in profiles) {
            if (!profile.enabled) continue
            for (window in profile.schedule?.windows.orEmpty()) {
                for (offset in -1L..7L) {
                    val day = local.toLocalDate().plusDays(offset)
                    if (day.dayOfWeek !in window.days) continue
                    val start = day.atTime(window.start).atZone(zone)
                    val end = windowEnd(start, window.start, window.end)
                    if (start.toInstant().isAfter(now)) candidates += start.toInstant()
                    if (end.toInstant().isAfter(now)) candidates += end.toInstant()
                }
            }
        }
        return candidates.minOrNull()
    }

    private fun activeOverride(now: Instant): ManualOverride? =
        override?.takeIf { o -> o.until.isAfter(now) && profiles.any { it.id == o.profileId && it.enabled } }

    /** The first enabled profile with a window covering [now], with that window's start and end. */
    private fun windowAt(now: Instant): Pair<RuleProfile, Pair<ZonedDateTime, ZonedDateTime>>? {
        val local = now.atZone(zone)
        for (profile in profiles) {
            if (!profile.enabled) continue
            for (window in profile.schedule?.windows.orEmpty()) {
                // A window that began yesterday may still run past midnight.
                for (offset in listOf(0L, -1L)) {
                    val day = local.toLocalDate().plusDays(offset)
                    if (day.dayOfWeek !in window.days) continue
                    val start = day.atTime(window.start).atZone(zone)
                    val end = windowEnd(start, window.start, window.end)
                    if (!now.isBefore(start.toInstant()) && now.isBefore(end.toInstant())) {
                        return profile to (start to end)
                    }
                }
            }
        }
        return null
    }

    private fun windowEnd(start: ZonedDateTime, from: LocalTime, to: LocalTime): ZonedDateTime =
        if (to.isAfter(from)) start.with(to) else start.toLocalDate().plusDays(1).atTime(to).atZone(zone)
}
