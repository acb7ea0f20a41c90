/*
 * UI state of the offer history screens (app/schedule/ui/HistoryScreenKt.kt): which filter dialog
 * is open, one option of such a dialog, the state of one offer's detail page, and the tip amounts
 * offered as quick picks.
 */
package app.history.ui

import app.history.HistoryEntry
import app.offers.Platform
import app.offers.Verdict

/** The filter dialog on screen. */
enum class FilterSheet {
    PERIOD,
    PLATFORM,
    VERDICT,
}

/** One option of a filter dialog; [platform] or [verdict] is set for those dialogs' options. */
data class FilterOption(
    val label: String,
    val selected: Boolean,
    val platform: Platform? = null,
    val verdict: Verdict? = null,
    val onClick: () -> Unit,
)

/** The detail page of one offer: loading until the stored row has been read. */
sealed interface DetailState

/** Still reading the offer. */
data object DetailLoading : DetailState

/** The offer as stored, or null when no offer has that id. */
data class DetailLoaded(val entry: HistoryEntry?) : DetailState

/** The tip amounts offered as quick picks on the tip sheet. */
data class TipSettings(val presets: List<Double>)
