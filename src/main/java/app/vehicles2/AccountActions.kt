/*
 * Turns one of three account operations into a plain click callback selected by mode, sharing the
 * view model, completion callback and dialog state between them.
 */
package app.vehicles2

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.data.remote.ClickAction
import dialogs.CompletionAction
import kotlinx.coroutines.launch
import viewmodel.BindingsRefreshJob
import app.gk.state.GkViewModel
import app.gk.state.ProfileCreated
import viewmodel.ProfileDialogState
import app.gk.state.RefreshTimestampJob

/**
 * Click action whose behaviour depends on [mode]:
 * 0 starts a backend client job that is handed [onComplete],
 * 1 resets [dialogState] to false and runs a refresh task,
 * any other value enables a just created profile.
 */
class AccountActions(
    val viewModel: GkViewModel,
    val onComplete: () -> Unit,
    val dialogState: MutableState<Any?>,
    val mode: Int,
) : () -> Unit {

    /**
     * Secondary constructor fixes mode 2, the profile-enabling branch.
     */
    constructor(onComplete: () -> Unit, dialogState: MutableState<Any?>, viewModel: GkViewModel) :
        this(viewModel, onComplete, dialogState, 2)

    override fun invoke() {
        when (mode) {
            0 -> {
                val done = CompletionAction(onComplete, dialogState, 3)
                val client = viewModel.backendClient
                // The refreshing flag is set before the job launches, so a second tap while it
                // runs does nothing, and so does any tap without a backend client; onComplete then
                // runs only through the CompletionAction handed to the job.
                if (client != null && !viewModel.isRefreshing()) {
                    viewModel.setRefreshing(true)
                    viewModel.viewModelScope.launch(block = BindingsRefreshJob(client, viewModel, done))
                }
            }
            1 -> {
                dialogState.value = false
                val action = ClickAction(26)
                viewModel.launchTask(RefreshTimestampJob(viewModel, action))
                onComplete()
            }
            else -> {
                // A null state, or one that is not ProfileCreated, enables nothing, but onComplete
                // still runs.
                val current = dialogState.value as ProfileDialogState?
                val created = current as? ProfileCreated
                if (created != null) {
                    viewModel.setProfileEnabled(created.profileId, true)
                }
                onComplete()
            }
        }
    }
}
