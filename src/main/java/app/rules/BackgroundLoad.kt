package app.rules

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that scrolls [listState] to the item at [index].
 */
internal fun scrollToItemBlock(listState: LazyListState, index: Int): suspend CoroutineScope.() -> Unit = {
    listState.scrollToItem(index)
}
