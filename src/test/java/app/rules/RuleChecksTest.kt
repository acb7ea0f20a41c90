/*
 * Plain JVM unit tests of the rule model, with no Android runtime. They cover schedule validation,
 * the quarter-hour limits on time windows, overlap detection between profiles and how a
 * DecisionPolicy turns an evaluation into an action. Each test builds values directly and compares
 * what validate, findScheduleConflicts and resolve return. Where a rule is enforced at
 * construction, the test expects an IllegalArgumentException instead, from either the constructor
 * or copy.
 */
package app.rules

import app.offers.Action
import app.offers.ConsentType
import app.offers.DecisionPolicy
import app.offers.Evaluation
import app.offers.RuleProfile
import app.offers.Schedule
import app.offers.ScheduleIssue
import app.offers.TimeWindow
import app.offers.Verdict
import java.time.DayOfWeek
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The rules the schedule editor and the decision mode rest on. */
class RuleChecksTest {
    /**
     * A 45-minute window on the given days, starting on the given hour; starts 0 through 8 give
     * windows that never overlap.
     */
    private fun window(days: Set<DayOfWeek> = setOf(DayOfWeek.MONDAY), start: Int = 9) =
        TimeWindow(days, LocalTime.of(start, 0), LocalTime.of(start, 45))

    @Test
    fun scheduleAllowsEightWindowsWithDaysOnQuarterHours() {
        // Eight windows validate clean; a ninth yields TOO_MANY_WINDOWS and nothing else.
        assertEquals(emptySet<ScheduleIssue>(), Schedule(List(8) { window(start = it) }).validate())
        assertEquals(setOf(ScheduleIssue.TOO_MANY_WINDOWS), Schedule(List(9) { window(start = it) }).validate())
        // One window without days makes the schedule report NO_DAYS, even though the other window
        // is valid.
        assertEquals(setOf(ScheduleIssue.NO_DAYS), Schedule(listOf(window(), window(days = emptySet()))).validate())
        // Times off the quarter hour, such as 9:10, are rejected at construction, and copy goes
        // through the same check, as 17:05 shows.
        assertThrows(IllegalArgumentException::class.java) { TimeWindow(setOf(DayOfWeek.MONDAY), LocalTime.of(9, 10), LocalTime.of(10, 0)) }
        assertThrows(IllegalArgumentException::class.java) { window().copy(end = LocalTime.of(17, 5)) }
    }

    @Test
    fun overlapsAreFoundAcrossMidnightAndTheWeekEnd() {
        // One profile with one window on one day; an end hour below the start hour makes the
        // window run past midnight.
        fun profile(id: String, day: DayOfWeek, start: Int, end: Int, enabled: Boolean = true) = RuleProfile(
            id, id, "tune", Schedule(listOf(TimeWindow(setOf(day), LocalTime.of(start, 0), LocalTime.of(end, 0)))), emptyMap(), enabled = enabled,
        )
        val night = profile("night", DayOfWeek.MONDAY, 22, 2)
        // night in the list is skipped as itself; the conflict gives night's window index 0, its
        // day, the other profile and day, and the shared span 01:00 to 02:00.
        assertEquals(
            listOf(ScheduleConflict(0, DayOfWeek.MONDAY, "early", DayOfWeek.TUESDAY, LocalTime.of(1, 0), LocalTime.of(2, 0))),
            findScheduleConflicts(night, listOf(night, profile("early", DayOfWeek.TUESDAY, 1, 3))),
        )
        // Disabled profiles never conflict.
        assertEquals(emptyList<ScheduleConflict>(), findScheduleConflicts(night, listOf(profile("early", DayOfWeek.TUESDAY, 1, 3, enabled = false))))
        // Windows that only touch at 02:00 do not overlap.
        assertEquals(emptyList<ScheduleConflict>(), findScheduleConflicts(night, listOf(profile("late", DayOfWeek.TUESDAY, 2, 4))))
        val sunday = profile("sunday", DayOfWeek.SUNDAY, 23, 1)
        // Sunday 23:00 to 01:00 wraps into Monday, so overlap is found across the week's end too.
        assertEquals(listOf("monday"), findScheduleConflicts(sunday, listOf(profile("monday", DayOfWeek.MONDAY, 0, 6))).map { it.otherProfileId })
    }

    @Test
    fun excellentOverrideWinsOverGoodAndNeverDeclines() {
        // Only the verdict and the excellent flag matter here; the other fields are empty.
        fun evaluation(verdict: Verdict, excellent: Boolean) = Evaluation(verdict, emptyList(), null, excellent, emptyList())
        val policy = DecisionPolicy(onGood = Action.ASK, onBad = Action.AUTO_DECLINE, onExcellent = Action.AUTO_ACCEPT)
        assertEquals(Action.AUTO_ACCEPT, policy.resolve(evaluation(Verdict.GOOD, true)))
        assertEquals(Action.ASK, policy.resolve(evaluation(Verdict.GOOD, false)))
        assertEquals(Action.AUTO_DECLINE, policy.resolve(evaluation(Verdict.BAD, false)))
        // Without an override an excellent offer follows the good one; presets clear the override.
        assertEquals(Action.ASK, policy.copy(onExcellent = null).resolve(evaluation(Verdict.GOOD, true)))
        // AUTO's good action is accept and ADVISOR's is ask, and the excellent offer follows that
        // action.
        assertEquals(Action.AUTO_ACCEPT, policy.withPreset(ConsentType.AUTO).resolve(evaluation(Verdict.GOOD, true)))
        assertEquals(Action.ASK, policy.withPreset(ConsentType.ADVISOR).resolve(evaluation(Verdict.GOOD, true)))
        // Declining an excellent offer and auto-accepting on the consider verdict are both
        // rejected, even when set through copy.
        assertThrows(IllegalArgumentException::class.java) { policy.copy(onExcellent = Action.AUTO_DECLINE) }
        assertThrows(IllegalArgumentException::class.java) { policy.copy(onConsider = Action.AUTO_ACCEPT) }
    }
}
