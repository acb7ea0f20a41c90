/*
 * The stored form of a MileageRateSnapshot: the rates as their API DTOs and the fetch time in
 * whole epoch seconds. MileageRateCache and SaveRatesCoroutine read and write it as JSON.
 */
package app.mileage2

import app.data.remote.MileageRateDto
import kotlinx.serialization.Serializable

@Serializable
internal data class CachedRatesPayload(
    val rates: List<MileageRateDto>,
    val updatedAtEpochSecond: Long,
)
