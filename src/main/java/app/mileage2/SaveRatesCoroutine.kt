/*
 * Turns a rate snapshot back into the DTO payload, encodes it with MileageRateCache's json and
 * stores it in the preferences being edited. It has the shape of a suspend block over
 * MutablePreferences, but it never suspends and ignores the continuation.
 */
package app.mileage2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.data.remote.MileageRateDto
import app.offers.Country
import app.offers.MileageRate
import app.offers.MileageRateTier

/** Writes [snapshot] into the preferences as the cached rates for [region]. */
internal class SaveRatesCoroutine(
  private val region: Country,
  private val snapshot: MileageRateSnapshot,
) : suspend (MutablePreferences) -> Unit {
  override suspend operator fun invoke(
    scopeValue: MutablePreferences,
  ) {
    // This key must match the one loadCachedRates reads, or the saved rates are never found.
    val key = stringPreferencesKey("rates_${region.name}")
    // updatedAt is kept as whole epoch seconds, so an instant at 12.7 s reloads as 12 s.
    val encoded =
      MileageRateCache.json.encodeToString(
        serializer = CachedRatesPayload.serializer(),
        value =
          CachedRatesPayload(
            rates =
              snapshot.rates.map { rate: MileageRate ->
                MileageRateDto(country = rate.country, year = rate.year, unit = rate.unit, currency = rate.currency, tiers = rate.tiers.map { tier: MileageRateTier -> app.data.remote.MileageRateTierDto(rate = tier.rate, upTo = tier.upTo) })
              },
            updatedAtEpochSecond = snapshot.updatedAt.epochSecond,
          )
      )
    // This replaces any earlier entry for the same region.
    scopeValue[key] = encoded
  }
}
