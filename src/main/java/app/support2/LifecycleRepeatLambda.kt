/*
 * Builds a ClearTimestampLambda for the view model and passes it, together with lifecycleOwner, to
 * h.
 */
package app.support2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Hands a [ClearTimestampLambda] to the lifecycle helper of [lifecycleOwner].
 */
class LifecycleRepeatLambda(
    val lifecycleOwner: LifecycleOwner,
    val viewModel: SourcesViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = Lifecycle.State.STARTED
        // The scope argument is not used, so the work runs only through h.
        lifecycleOwner.repeatOnLifecycle(state) { ClearTimestampLambda(viewModel)(this) }
    }
}
