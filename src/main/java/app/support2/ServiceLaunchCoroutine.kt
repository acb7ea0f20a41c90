/*
 * Suspending wrapper that calls updateSubmittable on a ComposeViewModel once per run.
 */
package app.support2

internal class ServiceLaunchCoroutine(
    private val viewModel: ComposeViewModel
) {
    suspend fun run() {
        viewModel.updateSubmittable()
    }
}
