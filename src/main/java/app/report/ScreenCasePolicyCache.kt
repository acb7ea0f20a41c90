/*
 * Reads the cached screen case policy list from the screen case policy DataStore. The list is kept
 * as one JSON string and decoded with a codec and list serializer built once in the companion
 * object.
 */
package app.report

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import ride.filter.ByteCodec

internal class ScreenCasePolicyCache(context: Context) {
    private val dataStore = context.applicationContext.screenCasePolicyDataStore

    /**
     * A missing key gives an empty list. Undecodable or invalid stored text is logged and also
     * gives an empty list, so callers never see those two exception types. Any other exception
     * still propagates.
     */
    suspend fun loadPolicies(): List<CachedScreenCasePolicy> {
        val raw = dataStore.data.first()[policiesKey] ?: return emptyList()
        return try {
            json.decodeFromString(policySerializer, raw)
        } catch (error: SerializationException) {
            Log.w(TAG, "Discarding unreadable screen case policies", error)
            emptyList()
        } catch (error: IllegalArgumentException) {
            Log.w(TAG, "Discarding invalid screen case policies", error)
            emptyList()
        }
    }

    /** Replaces the stored list with [policies], encoded as one JSON string. */
    suspend fun savePolicies(policies: List<CachedScreenCasePolicy>) {
        val encoded = json.encodeToString(policySerializer, policies)
        dataStore.edit { it[policiesKey] = encoded }
    }

    private companion object {
        private const val TAG = "ScreenCasePolicyCache"
        private val policiesKey = androidx.datastore.preferences.core.stringPreferencesKey("policies")
        private val json = ByteCodec.createPrintConfig { it.ignoreUnknownKeys = true }
        /**
         * Decodes a list whose elements use the CachedScreenCasePolicy serializer.
         */
        private val policySerializer = ListSerializer(CachedScreenCasePolicy.serializer())
    }
}
