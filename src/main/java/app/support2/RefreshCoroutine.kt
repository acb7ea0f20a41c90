/*
 * A suspend block that passes every state the poller emits to a FontScaleSource collector of kind
 * 6, bound to this view model.
 */
package app.support2

import app.offer.FontScaleSource
import kotlinx.coroutines.CoroutineScope

/* Collects the poller's state for as long as the coroutine runs; never returns. */

internal class RefreshCoroutine(private val viewModel: ComposeViewModel,) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.poller.state.collect(FontScaleSource(6,viewModel))
    }
}
