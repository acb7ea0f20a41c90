/*
 * Both outcomes are written through state.update, so resetting the flag does not overwrite changes
 * that other writers make to the state.
 */
package app.support2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/* Runs the block, then clears the loading flag; on failure also stores the error message. */
internal class RunCatchingCoroutine(
    private val block: suspend () -> Unit,
    private val  viewModel: ComposeViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching { block() }
        result.onSuccess {
            viewModel.state.update { current -> current.copy(loading = false) }
        }
        // On failure the error field takes the throwable's errorMessageRes. runCatching also
        // catches CancellationException, so a cancelled block ends up in this branch too.
        result.exceptionOrNull()?.let { error ->
            viewModel.state.update { it.copy(loading = false, error = error.errorMessageRes()) }
        }
    }
}
