/*
 * Runs ServiceLaunchCoroutine inside repeatOnLifecycle on the given owner, so the ComposeViewModel
 * refresh is driven by that owner's lifecycle instead of being called once.
 */
package app.support2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

private class LifecycleAwareCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: ComposeViewModel
) {
    suspend fun run() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ServiceLaunchCoroutine(viewModel).run()
        }
    }
}
