/*
 * The server copy of the user's rule set (profiles, zones and the last manual profile) at
 * /me/rules. GkViewModel pulls it after a country change (PageCacheUpdater) and pushes local edits
 * 1.5 s after they stop (DelayedFetchTask, through RuleSyncStep). Each upload names the version it
 * was made from; when another device wrote in between, the server answers 409 and its copy is
 * taken instead, so two devices don't overwrite each other.
 */
package app.gk.state

import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.RuleSetRequest
import app.data.remote.RuleSetResponse

class RemoteRuleSync(
    private val api: ApiClient,
) : RuleSync {

    override suspend fun fetchRules(): RuleSetResponse =
        api.executeRequest("GET", PATH, null, RuleSetResponse.serializer(), auth = true)

    override suspend fun uploadRules(request: RuleSetRequest): RuleSetResponse {
        val body = ApiClient.encodeBody(RuleSetRequest.serializer(), request)
        return try {
            api.executeRequest("PUT", PATH, body, RuleSetResponse.serializer(), auth = true)
        } catch (e: ApiException.HttpException) {
            // A newer copy is on the server: it wins, and becomes the local one.
            if (e.responseStatusCode != 409) throw e
            fetchRules()
        }
    }

    companion object {
        const val PATH = "/me/rules"
    }
}
