/*
 * Animates the list to its last entry. An empty list is skipped, because lastIndex would then be
 * -1.
 */
package app.support2

import androidx.compose.foundation.lazy.LazyListState

class ScrollToLastItemJob(
    private val items: List<SupportListItem>,
    private val listState: LazyListState,
) {
    suspend fun run() {
        if (items.isNotEmpty()) {
            listState.animateScrollToItem(items.lastIndex)
        }
    }
}
