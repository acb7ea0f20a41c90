package app.data.remote

import app.offers.Country
import app.offers.DistanceUnit
import app.offers.MileageRate
import app.offers.MileageRateTier
import kotlinx.serialization.Serializable

@Serializable
data class MileageRateDto(
    val country: Country,
    val year: Int,
    val unit: DistanceUnit,
    val currency: String,
    val tiers: List<MileageRateTierDto>,
) {
    /**
     * Copies every field unchanged and maps each tier DTO to a MileageRateTier, keeping the list
     * order.
     */
    fun toDomain(): MileageRate = MileageRate(
        country = country,
        year = year,
        unit = unit,
        currency = currency,
        tiers = tiers.mapTo(ArrayList()) { MileageRateTier(rate = it.rate, upTo = it.upTo) },
    )
}
