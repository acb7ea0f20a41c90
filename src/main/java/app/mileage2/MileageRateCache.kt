/*
 * Reads the mileage rates cached for one region from a preferences DataStore, where each region's
 * rates sit as a JSON string under "rates_" plus the region name. SaveRatesCoroutine writes the
 * same key with the same shared json instance. Any entry that is absent or cannot be decoded comes
 * back as null, so callers treat it as a cache miss.
 */
package app.mileage2

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.offers.Country
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.time.Instant

/** Keeps mileage rates per region in a preferences DataStore. */
class MileageRateCache(context: Context) {

  private val dataStore = context.applicationContext.mileageRatesDataStore

  /** The cached rates for [region], or null if none are stored or they can't be read. */
  suspend fun loadCachedRates(region: Country): MileageRateSnapshot? {
    // first() reads only the current stored preferences once and does not keep observing for later
    // changes.
    val encoded = dataStore.data.first()[stringPreferencesKey("rates_${region.name}")] ?: return null
    return try {
      val payload = json.decodeFromString(CachedRatesPayload.serializer(), encoded)
      MileageRateSnapshot(
        rates = payload.rates.map { it.toDomain() },
        updatedAt = Instant.ofEpochSecond(payload.updatedAtEpochSecond),
      )
    } catch (e: SerializationException) {
      // A corrupt or outdated entry is logged and dropped instead of throwing into the caller.
      Log.w(TAG, "Discarding unreadable mileage rates", e)
      null
    } catch (e: IllegalArgumentException) {
      Log.w(TAG, "Discarding invalid mileage rates", e)
      null
    }
  }

  /** Stores [snapshot] as the cached rates for [region], replacing any earlier entry. */
  suspend fun saveRates(region: Country, snapshot: MileageRateSnapshot) {
    dataStore.edit(SaveRatesCoroutine(region, snapshot))
  }

  companion object {
    private const val TAG = "MileageRateCache"

    /**
     * With ignoreUnknownKeys, stored payloads that carry extra fields still decode.
     */
    internal val json = Json { ignoreUnknownKeys = true }
  }
}
