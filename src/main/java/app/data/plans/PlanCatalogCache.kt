/*
 * Reads the plan catalog stored as a JSON string in the plans preferences DataStore and rebuilds a
 * PlanCatalog from it. A stored epoch-second value becomes an Instant. A missing entry or one that
 * fails to decode gives null, so callers cannot tell that case from an empty cache. Writing stores
 * the catalog the same way, with fetchedAt as epoch seconds.
 */
package app.data.plans

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

 class PlanCatalogCache(context: Context) : PlanCache {
  private val dataStore = context.applicationContext.plansDataStore

  /** Read the last cached catalog, or null if none is saved or it cannot be decoded. */
  override suspend fun readCachedCatalog(): PlanCatalog? {
    // first() reads the current stored snapshot once instead of waiting for later updates.
    val encoded = dataStore.data.first()[catalogKey] ?: return null
    return try {
      val cached = json.decodeFromString(CachedPlans.serializer(), encoded)
      PlanCatalog(
        prices = cached.prices,
        fetchedAt = cached.fetchedAtEpochSec?.let { Instant.ofEpochSecond(it) },
      )
    } catch (e: SerializationException) {
      Log.w(TAG, "Discarding unreadable plan catalog", e)
      null
    } catch (e: IllegalArgumentException) {
      // Other invalid content is logged and dropped the same way, so reading never throws for bad
      // data.
      Log.w(TAG, "Discarding invalid plan catalog", e)
      null
    }
  }

  /** Store [catalog] as the cached catalog, replacing the earlier one. */
  override suspend fun writeCachedCatalog(catalog: PlanCatalog) {
    val encoded = json.encodeToString(
      CachedPlans.serializer(),
      CachedPlans(prices = catalog.prices, fetchedAtEpochSec = catalog.fetchedAt?.epochSecond),
    )
    dataStore.edit { it[catalogKey] = encoded }
  }

  companion object {
    private const val TAG = "PlanCatalogCache"
    private val catalogKey = stringPreferencesKey("catalog")

    /**
     * ignoreUnknownKeys lets stored JSON with extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
  }
}
