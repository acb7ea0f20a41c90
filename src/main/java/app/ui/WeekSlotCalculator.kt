/*
 * Converts weekly time windows into minute-of-week ranges, where 0 is Monday 00:00 and 10080 is
 * the end of Sunday, and finds where one profile's windows intersect those of other enabled
 * profiles. findOverlaps uses toWeekSlots on both sides, intersects the ranges and maps each
 * intersection back to a day and clock times in a Slot.
 */
package app.ui

import app.offers.RuleProfile
import app.offers.TimeWindow
import java.time.DayOfWeek
import java.time.LocalTime

object WeekSlotCalculator {

    /**
     * For example, Wednesday 22:00–02:00 gives base 2880, startMin 1320 and endMin 120, so
     * clampEnd is 4440 and the range is 4200 until 4440. The same window on Sunday reaches 10200,
     * so it splits into 9960 until 10080 and 0 until 120. If start equals end, the window spans a
     * full 1440 minutes.
     */
    fun toWeekSlots(w: TimeWindow): List<DaySpan> =
        w.days.sorted().flatMap { day ->
            val base     = (day.value - 1) * 1440
            val startMin = w.start.toSecondOfDay() / 60
            val endMin   = w.end.toSecondOfDay() / 60
            // An end at or before the start runs past midnight into the next day
            val clampEnd = base + startMin +
                (if (endMin > startMin) endMin - startMin else endMin + (1440 - startMin))
            if (clampEnd <= 10080)
                listOf(DaySpan(day, base + startMin until clampEnd))
            else
                listOf(
                    DaySpan(day, base + startMin until 10080),
                    DaySpan(day, 0 until (clampEnd - 10080))
                )
        }

    fun findOverlaps(p: RuleProfile, others: List<RuleProfile>): List<Slot> {
        // Drops disabled profiles and any entry with the same id as p, so a profile is never
        // compared with itself.
        val otherEnabled = others.filter { it.enabled && it.id != p.id }
        // Results from all items are flattened into one list, and repeated Slots are removed with
        // distinct.
        return p.items.mapIndexed { index, item ->
            val myRanges = toWeekSlots(item)
            myRanges.flatMap { (day, myRange) ->
                otherEnabled.flatMap { other ->
                    val otherRanges = other.items.flatMap { toWeekSlots(it) }
                    // The ranges are half-open, so last is the final minute included. An
                    // intersection exists only when the later first is at or before the earlier
                    // last.
                    val intersections = otherRanges.mapNotNull { (_, r) ->
                        val start = maxOf(myRange.first, r.first)
                        val end   = minOf(myRange.last,  r.last)
                        if (start <= end) IntRange(start, end) else null
                    }
                    // Day and times are taken from the intersection itself. For example, first
                    // 4200 gives 4200/1440+1 = 3, which is Wednesday, and 22:00. An end is last+1,
                    // so last 4439 becomes 4440 % 1440 = 120, which is 02:00, and an intersection
                    // ending on a day boundary shows 00:00.
                    intersections.map { range ->
                        Slot(
                            propId    = p.id,
                            itemIdx   = index,
                            thisDay   = day,
                            otherId   = other.id,
                            otherDay  = DayOfWeek.of((range.first / 1440) + 1),
                            start     = LocalTime.ofSecondOfDay(((range.first % 1440) * 60).toLong()),
                            end       = LocalTime.ofSecondOfDay((((range.last + 1) % 1440) * 60).toLong())
                        )
                    }
                }
            }
        }.flatten().distinct()
    }

    fun isSingleOrLeadByte(b: Byte): Boolean = b > -65
}
