/*
 * Requests a password reset for the email, emits a sent event on success, maps any failure into
 * errorMessage, and always ends with setNumber(false).
 */
package app.gk.state

import app.data.ApiClient

internal suspend fun GkViewModel.passwordResetRequester(repository: ApiClient, email: String) {
    try {
        repository.requestPasswordReset(email)
        emitPlatform(AnalyticsEvent.PASSWORD_RESET_SENT)
    } catch (e: Exception) {
        errorMessage = AuthErrorMapper.mapErrorReason(e)
    } finally {
        setLoading(false)
    }
}
