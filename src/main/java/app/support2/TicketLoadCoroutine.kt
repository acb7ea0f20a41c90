/*
 * Prepares the ticket sheet: it first makes sure a config is available, loading it into state if
 * it is missing and stopping silently when that load fails. Without a conversation it only
 * refreshes the description from the draft; with one it restores the sheet for that conversation
 * and, in PREPARING mode, starts filling the draft in the background.
 */
package app.support2

import app.data.remote.SupportConfigDto
import app.data.remote.SupportMessageRole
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
        model._state.update { current: SupportState ->
          current.copy(config = loaded)
        }
      }
      loaded
    } ?: return
    val conversationId: String? = model.conversationId
    val state = model.state
    val stateHolder = model.stateHolder
    if (conversationId == null) {
      stateHolder.updateDescription(config = config, draft = state.value.draft)
    } else {
      // Only user and AI messages count toward messageCount.
      val messageCount: Int = state.value.messages.count {
        it.role == SupportMessageRole.USER || it.role == SupportMessageRole.AI
      }
      stateHolder.restoreConfig(
        config = config,
        sheet = TicketSheetState(
          topic = topic,
          topicPreselected = topic != null,
          conversationId = conversationId,
          messageCount = messageCount,
          sending = false,
        ),
      )
      if (stateHolder.sheet.value?.mode == TicketSheetMode.PREPARING) {
        stateHolder.prefillJob = stateHolder.scope.launch {
          stateHolder.prefillDraft(conversationId)
        }
      }
    }
  }
}
