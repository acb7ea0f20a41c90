/*
 * Bundles unrelated actions behind one invoke, chosen by filter, with sender and argument cast to
 * whatever that branch expects, so a wrong type fails with ClassCastException. Every branch
 * returns Unit except the last, which returns the descriptor it builds.
 */
package app.support2

import android.net.Uri
import app.navigation.Navigator
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private class DispatchAction(
    private val filter: Int,
    private val sender: Any?,
    private val argument: Any?
) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Any? {
        when {
            filter == 0 -> {
                val action = argument
                (sender as TicketFormViewModel).updateEditing(TicketSheetMode(8), requiresAuth = false)
                (action as () -> Unit).invoke()
            }
            filter == 1 -> {
                val viewModel = sender as TicketFormViewModel
                val diagnostics = argument as String
                val stateFlow = viewModel.stateFlow
                val value = stateFlow.value
                // A null or invalid form does nothing. Otherwise the form is sent only with a
                // non-blank subject and message within maxMessageLength, e.g. 500 characters pass
                // a limit of 500 and 501 do not.
                if (value != null && value.isValid()) {
                    val message = value.message
                    if (!value.subject.isBlank() && !message.isBlank() && message.length <= value.maxMessageLength) {
                        // SENDING is set and both banners hidden before launch, and the coroutine
                        // gets the snapshot read above, not later edits.
                        stateFlow.update { state ->
                            state?.copy(status = SubmitStatus.SENDING, errorVisible = false, noticeVisible = false)
                        }
                        viewModel.scope.launch { SubmitTicketCoroutine(value, viewModel, diagnostics).run() }
                    } else {
                        stateFlow.update { state -> state?.copy(errorVisible = true) }
                    }
                }
            }
            filter == 2 -> {
                // URL-encoding keeps spaces or ampersands in the draft from breaking the query
                // string.
                val viewModel = argument as ConversationViewModel
                (sender as Navigator).open("support/assistant?draft=" + Uri.encode(viewModel.draftText()))
            }
            filter == 3 -> {
                (sender as (TicketAttachment) -> Unit).invoke(argument as TicketAttachment)
            }
            filter == 4 -> {
                (sender as NavCallbacks).onOpenAttachment.invoke(argument as String)
            }
            else -> {
                // Описатель перечисления: по элементу на каждую константу.
                val serializer = sender as z6.u_2
                val values = serializer.a
                val descriptor: app.model.Q_2 = z6.t_2(argument as String, values.size)
                // Each value's name is added in the order of values, always with false.
                for (value in values) {
                    descriptor.k(value.name, false)
                }
                return descriptor
            }
        }
        return Unit
    }
}
