/*
 * Prepares the ticket sheet: it first makes sure a config is available, loading it into state if
 * it is missing and stopping silently when that load fails. Without a conversation it only
 * refreshes the description from the draft; with one it restores the sheet for that conversation
 * and, in PREPARING mode, starts filling the draft in the background.
 */
package app.support2

import app.data.remote.SupportConfigDto
import app.data.remote.MessageAuthor
import app.data.remote.TicketTopic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class TicketLoadCoroutine(
  private val model: ComposeViewModel,
  private val topic: TicketTopic?,
) {

  suspend operator fun invoke(scope: CoroutineScope) {
    // Fetch the config only when the state does not hold one yet
    val config: SupportConfigDto = model.state.value.config ?: run {
      val result: Result<SupportConfigDto> = runCatching {
        model.repository.getConfig()
      }
      val loaded: SupportConfigDto? = result.getOrNull()
      if (loaded != null) {
        model.state.update { current: ChatState ->
          current.copy(config = loaded)
        }
      }
      loaded
    } ?: return
    val conversationId: String? = model.conversationId
    val state = model.state
    val stateHolder = model.ticketForm
    if (conversationId == null) {
      stateHolder.start(config = config, description = state.value.draft)
    } else {
      // Only user and AI messages count toward messageCount.
      val messageCount: Int = state.value.messages.count {
        it.author == MessageAuthor.USER || it.author == MessageAuthor.AI
      }
      stateHolder.restoreConfig(
        config = config,
        prefill = TicketSheetState(
          topic = topic,
          topicLocked = topic != null,
          conversationId = conversationId,
          limit = messageCount,
        ),
      )
      if (stateHolder.state.value?.mode == TicketSheetMode.PREPARING) {
        stateHolder.pendingJob = stateHolder.scope.launch {
          DraftPrefillJob(stateHolder, conversationId).run()
        }
      }
    }
  }
}
