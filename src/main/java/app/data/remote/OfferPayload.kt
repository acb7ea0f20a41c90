/*
 * Holds one observed offer's numbers as a serializable data class: price, pickup and trip distance
 * and time, stop and order counts, rule outcomes, earnings and a timeline. Every field except
 * price has a default, so input that carries only a price still decodes. The companion's
 * childSerializers array lines up by position with the constructor parameters and supplies
 * serializers only for the two JsonElement lists.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Snapshot of an observed offer.
 */
@Serializable
public data class OfferPayload(
  public val price: Double,
  public val pickupKm: Double? = null,
  public val pickupMin: Int? = null,
  public val tripKm: Double? = null,
  public val tripMin: Int? = null,
  public val stops: Int = 1,
  public val orders: Int = 1,
  public val batched: Boolean = false,
  public val riderRating: Double? = null,
  public val rideType: String? = null,
  public val visibleTip: Double? = null,
  public val merchant: String? = null,
  public val destinationName: String? = null,
  public val parcelSize: String? = null,
  public val weightKg: Double? = null,
  public val loadingHelp: Boolean? = null,
  public val ruleResults: List<JsonElement> = listOf<JsonElement>(),
  public val minPriceToPass: Double? = null,
  public val finalEarnings: Double? = null,
  public val tip: Double? = null,
  public val profileName: String = "",
  public val timeline: List<JsonElement> = listOf<JsonElement>(),
  public val summary: String? = null,
  public val previousPrice: Double? = null,
) {
  public companion object {
    /**
     * There are 24 entries, one per constructor parameter in order; index 16 is ruleResults and
     * index 21 is timeline, and they are the only non-null entries. PUBLICATION mode lets racing
     * threads each build a ListSerializer, but only the first one built is kept.
     */
    internal val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        lazy(LazyThreadSafetyMode.PUBLICATION, { ListSerializer(JsonElement.serializer()) })
            ,
        null,
        null,
        null,
        null,
        lazy(LazyThreadSafetyMode.PUBLICATION, { ListSerializer(JsonElement.serializer()) })
            ,
        null,
        null,
    )
  }
}
