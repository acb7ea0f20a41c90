/*
 * The remote lookup of the app's graph (ServiceProvider2 id 51), over the remote client; the
 * component binds it as the suggestion wizard's remote rules source (SuggestionsViewModel): the
 * backend's suggestion settings (how much history is enough, whether its engine is on) and the
 * suggestion itself, worked out from the aggregates of the history the app sends.
 */
package app.lookup

import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.RuleSuggestionRequest
import app.data.remote.RuleSuggestionResponse
import app.data.remote.SuggestionSettingsResponseSerializer
import app.simulate.ReminderThresholds

class RemoteLookup(val api: ApiClient) {

    /** The backend's suggestion settings. */
    data class Settings(
        val thresholds: ReminderThresholds,
        /** Whether the backend's suggestion engine may be asked. */
        val remoteEnabled: Boolean,
        /** Hours the backend wants between two suggestions. */
        val cooldownHours: Int,
    )

    /** The settings, or null when they can't be had (signed out, offline, refused). */
    suspend fun fetchSettings(): Settings? = try {
        val response = api.executeRequest("GET", SETTINGS_PATH, null, SuggestionSettingsResponseSerializer, auth = true)
        Settings(
            ReminderThresholds(minDays = response.minHistoryDays, minOffers = response.minHistoryOffers),
            response.aiEnabled,
            response.cooldownHours,
        )
    } catch (e: ApiException) {
        null
    }

    /** Asks the backend for a suggested profile; its errors reach the caller. */
    suspend fun suggest(request: RuleSuggestionRequest): RuleSuggestionResponse = api.suggestRules(request)

    companion object {
        const val SETTINGS_PATH = "/me/rules/suggestions/settings"
    }
}
