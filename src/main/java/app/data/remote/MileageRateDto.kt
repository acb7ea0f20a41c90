package app.data.remote

import app.offers.Country
import app.offers.DistanceUnit
import app.offers.MileageRate
import app.offers.MileageRateTier
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class MileageRateDto(
    val country: Country,
    val year: Int,
    val unit: DistanceUnit,
    val currency: String,
    val tiers: List<MileageRateTierDto>,
) {
    companion object {
        /** Element serializers by index, read by MileageRateDtoSerializer (slots 0, 2 and 4). */
        internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { Country.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { DistanceUnit.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(MileageRateTierDtoSerializer) },
        )
    }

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
