/*
 * Holds one category's aggregate statistics: a required category name and offer count, an optional
 * platform list and acceptance rate, and optional percentile blocks for price, distance, time and
 * stop counts. Encoding and decoding go through CategoryAggregateDtoSerializer, which reads its
 * element serializers from the companion array.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = CategoryAggregateDtoSerializer::class)
data class CategoryAggregateDto(
    val category: String,
    val platforms: List<String> = emptyList(),
    val offers: Int,
    val acceptanceRate: Double? = null,
    val price: PercentilesDto? = null,
    val perKm: PercentilesDto? = null,
    val perMin: PercentilesDto? = null,
    val pickupKm: PercentilesDto? = null,
    val tripKm: PercentilesDto? = null,
    val durationMin: PercentilesDto? = null,
    val stops: PercentilesDto? = null
) {
    /**
     * Only slot 1, the platforms list, holds a serializer. In PUBLICATION mode, threads that race
     * may each build one, but all of them read the first value stored.
     */
    companion object {
        /** Lazily created element serializers, indexed like the descriptor's elements. */
        val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }
}
