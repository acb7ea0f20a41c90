/*
 * The server copy of the user's rule set (profiles, zones and the last manual profile), versioned
 * so that two devices don't overwrite each other. GkViewModel pulls it after a country change and
 * pushes local edits 1.5 s after they stop. RemoteRuleSync implements it over the backend.
 */
package app.gk.state

import app.data.remote.RuleSetRequest
import app.data.remote.RuleSetResponse

interface RuleSync {
    suspend fun fetchRules(): RuleSetResponse

    suspend fun uploadRules(request: RuleSetRequest): RuleSetResponse
}
