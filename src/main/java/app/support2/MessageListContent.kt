/*
 * Builds a ticket's message list inside a lazy list. Each entry is drawn by MessageItemContent: a
 * message bubble, a system line, the transcript, the status line or the new-messages line. Items
 * bring their own keys, so keys stay stable between recompositions and animateItem can animate
 * moves.
 */
package app.support2

import app.offers.ModuleInfo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import app.ui.theme.LocalGkColors
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant

/** Lazy column content for the support message list: one item per list entry. */
class MessageListContent(
    private val items: List<SupportListItem>,
    private val now: Instant,
    private val actions: TicketScreenActions,
    private val conversation: TicketState,
    private val module: ModuleInfo?,
    private val expanded: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Keys must not repeat within the list, because lazy list keys must be unique; every item
        // brings its own (a message's id, or a fixed key for the transcript, status and
        // new-messages rows). The content type lookup returns null for every item.
        scope.items(
            count = items.size,
            key = { index -> items[index].key },
            contentType = ItemAccessor(0, items),
        ) { index ->
            Box(modifier = Modifier.padding(bottom = 10.dp).animateItem()) {
                MessageItemContent(items, actions, LocalGkColors.current, conversation, actions)(this@items, index)
            }
        }
    }
}
