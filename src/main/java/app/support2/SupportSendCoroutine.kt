/*
 * Refreshes the support state in three independent steps: when a conversation id is set, it
 * reloads that conversation's messages under the model's mutex and stores either the result or an
 * error code; then it fetches the config and the user profile, applying each only when its call
 * succeeds. Failures of the last two are swallowed, so state keeps its earlier values.
 */
package app.support2

import app.data.remote.MeDto
import app.support2.SourcesResult
import app.data.remote.SupportConfigDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal class SupportSendCoroutine(
  private val model: ComposeViewModel,
) {

  suspend operator fun invoke(scope: CoroutineScope) {
    val conversationId: String? = model.conversationId
    if (conversationId != null) {
      // Holding model.mutex keeps this reload from interleaving with other code that locks the
      // same mutex.
      model.mutex.withLock {
            val result: Result<SourcesResult> = runCatching {
              model.repository.listConversationMessages(conversationId, null)
            }
            result.onSuccess { messages: SourcesResult -> model.applyResult(result = messages) }.onFailure { t: Throwable
              ->
              model._state.update { current: SupportState ->
                current.copy(loading = false, error = supportErrorCode(t))
              }
            }
          }
    }
    val configResult: Result<SupportConfigDto> = runCatching {
      model.repository.getConfig()
    }
    val config: SupportConfigDto? = configResult.getOrNull()
    if (config != null) {
      model._state.update { current: SupportState ->
        current.copy(config = config)
      }
    }
    val meResult: Result<MeDto> = runCatching {
      model.repository.loadMe()
    }
    if (meResult.isSuccess) {
      val me: MeDto = meResult.getOrThrow()
      model.stateHolder.aiDataAccess = me.aiDataAccess
      model._state.update { current: SupportState ->
        current.copy(aiDataAccess = me.aiDataAccess)
      }
    }
  }
}
