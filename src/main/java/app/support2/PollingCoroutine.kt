/*
 * Fetches fresh results of the view model's ticket in an endless loop that ends only when the
 * coroutine is cancelled (SourcesViewModel.poll runs it while the ticket screen is resumed).
 */
package app.support2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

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
