/*
 * A suspend block built from one snapshot of the items and the list state; it animates to
 * lastIndex and skips an empty list, where lastIndex would be -1.
 */
package app.support2

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls the message list to its last item when the items change.
 */
internal class ItemsCollectorCoroutine(
    private val items: List<SupportListItem>,
    private val listState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (items.isNotEmpty()) {
            listState.animateScrollToItem(items.lastIndex)
        }
    }
}
