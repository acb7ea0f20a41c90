/*
 * Signs in with Google tokens, then copies profile, country and distance unit from the response
 * into state.
 */
package app.gk.state

import app.data.Account
import app.data.ApiClient

private suspend fun GkViewModel.sessionLoader(repository: ApiClient, idToken: String, authCode: String): Account {
    val response = repository.signInWithGoogle(idToken, authCode)
    // A null profile or unit keeps the current value, while applyCountry always runs.
    response.workerProfile?.let { setUserProfile(it) }
    applyCountry(response.country)
    response.distanceUnit?.let { distanceUnit.value = it }
    return response
}
