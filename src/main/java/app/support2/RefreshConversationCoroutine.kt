/*
 * Reloads the support config and then the ticket and conversation lists into the view model's
 * state, catching each step on its own.
 */
package app.support2

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

internal class RefreshConversationCoroutine(private val vm: ConversationViewModel) {
    private var configSucceeded = false

    suspend fun run() {
        val configResult = runCatching { vm.repository.getConfig() }
        configResult.onSuccess { config ->
            configSucceeded = true
            vm.state.update { it.copy(config = config) }
        }
        val loadResult = runCatching { coroutineScope { LoadAllCoroutine(vm).run(this) } }
        loadResult.onSuccess { loaded ->
            vm.state.update {
                // The error flag is set only when the config failed in this run and none was
                // loaded earlier. A failure in the lists sets it regardless, and loading ends
                // either way.
                it.copy(
                    loading = false,
                    openTickets = loaded.first,
                    resolvedTickets = loaded.second,
                    conversations = loaded.third,
                    error = !configSucceeded && it.config == null,
                )
            }
        }.onFailure { vm.state.update { it.copy(loading = false, error = true) } }
    }
}
