/*
 * Refreshes the support state in three independent steps: when a conversation id is set, it
 * reloads that conversation's messages under the model's mutex and stores either the result or an
 * error code; then it fetches the config and the user profile, applying each only when its call
 * succeeds. Failures of the last two are swallowed, so state keeps its earlier values.
 */
package app.support2

import app.data.remote.SupportThreadDto
import app.data.remote.UserResponse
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
            val result: Result<SupportThreadDto> = runCatching {
              model.repository.loadThread(conversationId, null)
            }
            result.onSuccess { messages: SupportThreadDto -> model.applyResult(result = messages) }.onFailure { t: Throwable
              ->
              model.state.update { current: ChatState ->
                current.copy(loading = false, error = t.errorMessageRes())
              }
            }
          }
    }
    val configResult: Result<SupportConfigDto> = runCatching {
      model.repository.getConfig()
    }
    val config: SupportConfigDto? = configResult.getOrNull()
    if (config != null) {
      model.state.update { current: ChatState ->
        current.copy(config = config)
      }
    }
    val meResult: Result<UserResponse> = runCatching {
      model.repository.loadMe()
    }
    if (meResult.isSuccess) {
      val me: UserResponse = meResult.getOrThrow()
      val aiDataAccess = me.supportPrefs?.aiDataAccess ?: false
      model.ticketForm.aiDataAccess = aiDataAccess
      model.state.update { current: ChatState ->
        current.copy(aiDataAccess = aiDataAccess)
      }
    }
  }
}
