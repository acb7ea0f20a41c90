/*
 * Holds weekday time windows. validate flags more than eight windows or a window with no days, and
 * ALWAYS has no windows.
 */
package app.offers

/**
 * График: окна по дням недели.
 */
data class Schedule(
    val windows: List<TimeWindow>
) {
    /** Проблемы графика: слишком много окон или окно без дней. */
    fun validate(): Set<ScheduleIssue> = buildSet {
        if (windows.size > 8) add(ScheduleIssue.TOO_MANY_WINDOWS)
        if (windows.any { it.days.isEmpty() }) add(ScheduleIssue.NO_DAYS)
    }

    companion object {
        val ALWAYS = Schedule(emptyList())
    }
}
