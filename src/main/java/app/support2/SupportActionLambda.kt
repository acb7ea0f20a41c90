/*
 * One callable class serves three chat callbacks, and the kind given at construction picks which
 * one. The argument must match that kind, since each branch casts p1 without checking it first. A
 * wrong object type throws ClassCastException at once, but a wrong generic element type only fails
 * later, when an element is used.
 */
package app.support2

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.support2.SubmitResponse
import app.push.GalleryImage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Chat screen callbacks bound to the view model: kind 0 rewrites the chips,
 * kind 1 reacts to a submit result, any other kind adds the picked images.
 */
internal class SupportActionLambda(
    private val  viewModel: ComposeViewModel,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val updated = p1 as (List<ChatChip?>) -> List<ChatChip?>
                // The updater runs inside update, so it always transforms the latest chips even if
                // another writer changed the state meanwhile.
                viewModel.state.update { it.copy(chips = updated(it.chips)) }
            }
            1 -> {
                // The response is only cast and never read; the cast rejects a wrong type before
                // the submit work is launched.
                p1 as SubmitResponse
                viewModel.viewModelScope.launch(block = OnSubmittedCoroutine(viewModel))
            }

            else -> {
                val uris = p1 as List<Uri>
                // Each Uri becomes a GalleryImage through its string form.
                viewModel.addSources(uris.map { GalleryImage(it.toString()) })
            }
        }
    }
}
