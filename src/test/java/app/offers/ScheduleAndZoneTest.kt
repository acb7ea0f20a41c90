/*
 * Unit tests for offer-rule value types: TimeWindow rejects times off quarter-hour boundaries on
 * construction and on copy, Schedule.validate returns its issues as a set, and Zone.contains tests
 * a point against the zone's polygon.
 */
package app.offers

import java.time.DayOfWeek
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ScheduleAndZoneTest {
    @Test
    fun timeWindowsKeepToQuarterHours() {
        // 9:45 lies on a quarter hour, so this builds without error.
        TimeWindow(TimeWindow.weekdays, LocalTime.of(9, 45), LocalTime.of(17, 0))
        // Rejected for an off-quarter minute, for 30 seconds and for 1 millisecond.
        for (bad in listOf(LocalTime.of(9, 50), LocalTime.of(9, 45, 30), LocalTime.of(9, 45, 0, 1_000_000))) {
            assertThrows(IllegalArgumentException::class.java) { TimeWindow(TimeWindow.weekdays, bad, LocalTime.of(17, 0)) }
        }
        val window = TimeWindow(setOf(DayOfWeek.MONDAY), TimeWindow.defaultStart, TimeWindow.defaultEnd)
        // copy goes through the same check, so an end of 23:10 throws too.
        assertThrows(IllegalArgumentException::class.java) { window.copy(end = LocalTime.of(23, 10)) }
    }

    @Test
    fun scheduleValidation() {
        val window = TimeWindow(TimeWindow.weekdays, TimeWindow.defaultStart, TimeWindow.defaultEnd)
        assertTrue(Schedule(listOf(window)).validate().isEmpty())
        assertTrue(Schedule.ALWAYS.validate().isEmpty())
        // Nine windows give only TOO_MANY_WINDOWS.
        assertEquals(setOf(ScheduleIssue.TOO_MANY_WINDOWS), Schedule(List(9) { window }).validate())
        assertEquals(setOf(ScheduleIssue.NO_DAYS), Schedule(listOf(window.copy(days = emptySet()))).validate())
    }

    @Test
    fun zonesContainPointsInsideTheirPolygon() {
        // Triangle bounded by the axes and x + y = 4: (1, 1) sums to 2 and is inside, (3, 3) sums
        // to 6 and is outside, and (-1, 1) falls off the axis edge.
        val triangle = Zone("z", "T", listOf(LatLng(0.0, 0.0), LatLng(0.0, 4.0), LatLng(4.0, 0.0)), ZoneKind.AVOID)
        assertTrue(triangle.contains(LatLng(1.0, 1.0)))
        assertFalse(triangle.contains(LatLng(3.0, 3.0)))
        assertFalse(triangle.contains(LatLng(-1.0, 1.0)))
        // Two points make no area.
        assertFalse(Zone("l", "L", listOf(LatLng(0.0, 0.0), LatLng(1.0, 1.0)), ZoneKind.AVOID).contains(LatLng(0.5, 0.5)))
    }
}
