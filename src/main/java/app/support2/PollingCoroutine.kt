/*
 * Starts a collector of ticket updates in the given scope, then fetches fresh results in an
 * endless loop that ends only when the coroutine is cancelled.
 */
package app.support2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PollingCoroutine(
    private val viewModel: SourcesViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        while (true) {
            // The interval is read anew each pass and the wait comes first, so the first fetch
            // comes one interval after start.
            val delayInMillis = viewModel.config.pollInterval.toMillis()
            delay(delayInMillis)
            viewModel.fetchResult()
        }
    }
}
