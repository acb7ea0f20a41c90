/*
 * A callback whose kind picks the action. Kind 0 takes the value as picked URIs and queues them as
 * attachment sources by their string form. Any other kind applies the value as a transform to the
 * capture list in state.
 */
package app.support2

import android.net.Uri
import kotlinx.coroutines.flow.update

class QueueAttachmentsLambda(
    private val viewModel: SourcesViewModel,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Picked URIs are queued as attachment sources
                val uris = value as List<Uri>
                viewModel.addCaptures(uris)
            }
            else -> {
                val transform = value as (List<Capture>) -> List<Capture>
                viewModel.state.update { it.copy(captures = transform(it.captures)) }
            }
        }
    }
}
