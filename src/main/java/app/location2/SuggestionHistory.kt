/*
 * Holds history entries from a window, the offers taken from them and the count of distinct days
 * they cover.
 */
package app.location2

import app.history.HistoryEntry
import app.offers.Offer

/**
 * Every recorded offer kept over the rolling window.
 *
 * Terms:
 * - `windowDays`: history span, in days
 */
data class SuggestionHistory(
    val offers: List<Offer>,
    val days: Int,
    val windowDays: Int,
    val entries: List<HistoryEntry>,
) {
    /**
     * Empty history with zero days, used before loading.
     */
    constructor(windowDays: Int) : this(
        offers = emptyList(),
        days = 0,
        windowDays = windowDays,
        entries = emptyList(),
    )
}
