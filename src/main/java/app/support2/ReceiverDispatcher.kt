/*
 * Routes a single argument to one of several handlers, chosen by kind, on a receiver cast to
 * SelectionViewModel, SourcesViewModel or SourceActions. A kind outside 0 to 9 falls through to
 * submit.
 */
package app.support2

import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.support2.SourceItem
import model.Variant
import options.OptionUpdate
import text.TextUpdate
import util.isSelected
import util.withSelection

/**
 * Bound function references to the view models' handlers; [kind] selects the handler.
 */
class ReceiverDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                val item = o as SelectionItem
                val viewModel = receiver as SelectionViewModel
                // The new flag is the inverse of the current membership, so each call toggles the
                // item, and version is bumped before the state and the sync task change.
                val selected = !isSelected(viewModel.uiState.value.selection, item)
                viewModel.version++
                viewModel.state.update { it.copy(selection = withSelection(it.selection, item, selected)) }
                viewModel.viewModelScope.launch(block = SelectionSync(viewModel, item, selected))
            }
            1 -> {
                val value = (o as Number).toInt()
                (receiver as SourcesViewModel).state.update { it.copy(pageIndex = value) }
            }
            2 -> {
                (receiver as SourcesViewModel).setSources(o as List<SourceItem>)
            }
            3 -> {
                val id = o as String
                (receiver as SourcesViewModel).sourceLoader.remove(id)
            }
            4 -> {
                val text = o as String
                val viewModel = receiver as SourcesViewModel
                viewModel.state.update {
                    // Falls back to 2000 characters when no limits are known.
                    val limit = viewModel.uiState.value.limits?.maxLength ?: 2000
                    it.copy(draft = text.take(limit))
                }
            }
            5 -> {
                val text = o as String
                (receiver as SourceActions).update(TextUpdate(text, 29), true)
            }
            6 -> {
                val variant = o as Variant
                (receiver as SourceActions).update(OptionUpdate(24, variant), true)
            }
            7 -> {
                val text = o as String?
                (receiver as SourceActions).update(TextUpdate(text, 28), true)
            }
            8 -> {
                val text = o as String
                (receiver as SourceActions).update(TextUpdate(text, 27), true)
            }
            9 -> {
                val id = o as String
                val actions = receiver as SourceActions
                val flow = actions.state
                val current = flow.value
                // The removal goes ahead only when there is no state or it is not locked;
                // otherwise the call does nothing.
                if (current == null || !current.isLocked()) {
                    actions.pending.remove(id)
                    actions.loader.remove(id)
                    flow.update { it?.copy(confirmingRemoval = false) }
                }
            }
            else -> {
                (receiver as SourceActions).submit(o as List<Any?>)
            }
        }
        // Every kind returns Unit, whatever handler ran.
        return Unit
    }
}
