/*
 * The periods the history filter offers, in the order the filter shows them (HistoryScreenKt
 * labels them by position: today, then three longer periods). Only TODAY is named by callers; the
 * other names are read from the label order (7 days, 30 days, all).
 */
package app.history

/** Time span of the history list. */
enum class HistoryPeriod {
    TODAY,
    WEEK,
    MONTH,
    ALL,
}
