/*
 * Feeds every font scale value from the state flow to the holder, suspending until its coroutine
 * is cancelled.
 */
package app.offer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class FontScaleSyncJob(
    private val fontScaleFlow: StateFlow<Float>,
    private val fontScaleHolder: FontScaleHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fontScaleFlow.collect(FontScaleSource(0, fontScaleHolder))
    }
}
