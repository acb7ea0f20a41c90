/*
 * Backs the update banner (app/schedule/ui/UpdateBanner.kt): shows the updater's state, runs the
 * throttled check for a newer release when created, starts the download and install of the found
 * release, and hides the banner on "later".
 */
package app.consent.ui

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.update.Available
import app.update.Failed
import app.update.Ready
import app.update.ServerAppUpdater
import app.update.UpdateState
import app.update.installUpdate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class UpdateViewModel(
    private val updater: ServerAppUpdater,
) : ViewModel() {

    val state: StateFlow<UpdateState> = updater.state

    private var downloadJob: Job? = null

    init {
        viewModelScope.launch { updater.checkForUpdate() }
    }

    /**
     * Downloads the found release and hands it to the installer; a download already running is
     * left alone. Without an activity to start the installer from, nothing happens.
     */
    fun download(activity: Activity?) {
        if (activity == null || downloadJob?.isActive == true) return
        val release = updater.pendingRelease ?: return
        val update = when (val current = state.value) {
            is Available -> current.update
            is Ready -> current.update
            is Failed -> current.update
            else -> return
        }
        downloadJob = viewModelScope.launch { updater.installUpdate(release, update, activity) }
    }

    /** "Later": the banner goes back to idle until the next check finds the release again. */
    fun dismiss() {
        downloadJob?.cancel()
        updater.mutableState.value = UpdateState.Idle
    }
}
