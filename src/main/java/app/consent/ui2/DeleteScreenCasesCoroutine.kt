/*
 * Deletes the user's screen cases on the server when signed in, then clears the local repository
 * and any flags, and publishes the outcome to the privacy UI state.
 */
package app.consent.ui2

import android.util.Log
import app.data.remote.ApiException
import app.data.remote.ScreenCaseDeletionDtoSerializer
import kotlinx.coroutines.flow.update

internal suspend fun deleteScreenCasesCoroutine(viewModel: PrivacyViewModel) {
    // Server copies only exist for signed-in users; local copies are always removed.
    val deleted = try {
        if (viewModel.api.isSignedIn()) {
            viewModel.api.executeRequest("DELETE", "/me/screen-cases", null, ScreenCaseDeletionDtoSerializer, true)
        }
        viewModel.repository.deleteAll()
        viewModel.flags?.clear()
        true
    } catch (e: ApiException) {
        Log.w("ImproveReading", "Screen cases not deleted", e)
        false
    }
    viewModel.uiMutable.update {
        // Success replaces the whole state, clearing the deleting flag and showing zero; failure
        // keeps the previous count.
        if (deleted) PrivacyUi(serverCount = 0) else it.copy(deleting = false, deleteFailed = true)
    }
}
