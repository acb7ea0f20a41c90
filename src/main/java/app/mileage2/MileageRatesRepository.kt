/*
 * Serves a country's mileage rates from a cached snapshot while that snapshot is within the
 * configured TTL. Otherwise it fetches the rates from the API and caches them with the fetch time.
 * getCachedRates reads only the cache.
 */
package app.mileage2

import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.MileageRateDto
import app.offers.Country
import app.offers.MileageRate
import android.util.Log
import java.time.Clock
import kotlinx.serialization.builtins.ListSerializer

/**
 * Fetches mileage rates from the remote API and caches them locally.
 *
 * A cached snapshot is returned while it is younger than the configured time-to-live; when the request
 * fails, the cached rates (or an empty list) are returned instead.
 * @property api Client used for the remote request.
 * @property cache Local cache of fetched rates.
 * @property clock Used to determine the current time for TTL comparisons.
 * @property config Holds the time-to-live for the cached rates.
 */
class MileageRatesRepository(
    private val api: ApiClient,
    private val cache: MileageRateCache,
    private val clock: Clock,
    private val config: MileageCachePolicy,
) {
    suspend fun getCachedRates(country: Country): List<MileageRate> =
        cache.loadCachedRates(country)?.rates ?: emptyList()

    suspend fun getRates(country: Country): List<MileageRate> {
        val cached = cache.loadCachedRates(country)
        // The cache counts as fresh only if updatedAt + cacheTtl is strictly after now, so at the
        // exact expiry instant the rates are refetched.
        if (cached != null && cached.updatedAt.plus(config.cacheTtl).isAfter(clock.instant())) {
            return cached.rates
        }
        val rates = try {
            val dtos = api.executeRequest(
                "GET",
                "/mileage-rates?country=${country.name}",
                null,
                ListSerializer(MileageRateDto.serializer()),
                false,
            )
            // DTOs that fail conversion are logged and dropped, so one bad entry does not discard
            // the rest.
            dtos.mapNotNull { dto ->
                runCatching { dto.toDomain() }.onFailure { error ->
                    Log.w(LOG_TAG, "Ignoring invalid mileage rate ${dto.country} ${dto.year}", error)
                }.getOrNull()
            }
        } catch (error: ApiException) {
            // Only ApiException is caught. In that case the stale snapshot, or an empty list, is
            // returned without touching the cache. Other exceptions reach the caller.
            return cached?.rates ?: emptyList()
        }
        cache.saveRates(country, MileageRateSnapshot(rates, clock.instant()))
        return rates
    }

    companion object {
        private const val LOG_TAG = "MileageRates"
    }
}
