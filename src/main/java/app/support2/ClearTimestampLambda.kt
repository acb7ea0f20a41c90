/*
 * Adapts clearTimestamp to a suspend lambda that takes a CoroutineScope and ignores that scope.
 */
package app.support2

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [SourcesViewModel.clearTimestamp] for the given view model.
 */
class ClearTimestampLambda(val viewModel: SourcesViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.clearTimestamp()
    }
}
