/*
 * Runs an action against the client and turns its failures into state changes and events.
 */
package app.gk.state

import app.data.remote.ApiException.SessionExpiredException
import app.data.ApiClient

internal suspend fun GkViewModel.sessionExpiryHandler(
    repository: ApiClient,
    action: suspend (ApiClient) -> Unit,
) {
    try {
        action(repository)
    } catch (e: SessionExpiredException) {
        resetState()
        emitPlatform(AnalyticsEvent.SESSION_EXPIRED)
    } catch (e: Exception) {
        emitPlatform(AuthErrorMapper.mapErrorReason(e))
    } finally {
        setLoading(false)
    }
}
