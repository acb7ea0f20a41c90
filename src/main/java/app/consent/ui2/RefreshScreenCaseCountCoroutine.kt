/*
 * Fetches the server's count of screen cases since a given instant and stores it in the privacy UI
 * state; does nothing when signed out.
 */
package app.consent.ui2

import android.util.Log
import app.data.remote.ApiException
import app.data.remote.ScreenCaseCountDtoSerializer
import java.net.URLEncoder
import java.time.Instant
import kotlinx.coroutines.flow.update

internal suspend fun refreshScreenCaseCountCoroutine(
    viewModel: PrivacyViewModel,
    since: Instant,
) {
    if (!viewModel.api.isSignedIn()) return
    try {
        val count = viewModel.api.executeRequest(
            "GET",
            "/me/screen-cases/count?since=" + URLEncoder.encode(since.toString(), Charsets.UTF_8.name()),
            null,
            ScreenCaseCountDtoSerializer,
            true,
        ).count
        viewModel.uiMutable.update { it.copy(serverCount = count) }
    } catch (e: ApiException) {
        Log.i("ImproveReading", "Screen case count not refreshed: " + e.message)
    }
}
