/*
 * Builds the support message list inside a lazy list. Each entry becomes either a day separator or
 * a message bubble. Separator keys are built from the label under a fixed prefix, while message
 * items reuse their own key, so keys stay stable between recompositions and animateItem can
 * animate moves. Offline state comes from the conversation's network status, and the expanded flag
 * is passed through as realtimeDegraded.
 */
package app.support2

import app.offers.ModuleInfo
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant

/** Lazy column content for the support message list: one item per list entry. */
class MessageListContent(
    private val items: List<SupportListItem>,
    private val now: Instant,
    private val actions: SupportScreenActions,
    private val conversation: ChatState,
    private val module: ModuleInfo,
    private val expanded: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Separator labels and message keys must not repeat within the list, because lazy list
        // keys must be unique. The content type lookup returns null for every item.
        scope.items(
            count = items.size,
            key = { index ->
                when (val item = items[index]) {
                    is ConversationSeparator -> "p3:day:${item.label}"
                    is MessageTranscriptItem -> item.key
                }
            },
            contentType = ItemAccessor(0, items),
        ) { index ->
            when (val item = items[index]) {
                is ConversationSeparator -> DaySeparator(item.label)
                is MessageTranscriptItem -> MessageBubble(
                    item = item,
                    now = now,
                    actions = actions,
                    chat = conversation,
                    module = module,
                    offline = conversation.network == NetworkOutageStatus.OFFLINE,
                    realtimeDegraded = expanded,
                    modifier = Modifier.padding(bottom = 10.dp).animateItem(),
                )
            }
        }
    }
}
