/*
 * One job offer as read from a platform's screen: price, pickup and trip legs, stops and orders,
 * and the ride, food or parcel details a rule can check. Unread values are null. The totals add
 * the pickup leg to the trip leg unless the trip leg as read includes it, and are null when the
 * trip leg is unknown.
 */
package app.offers

/** A job offer read from a platform. */
data class Offer(
    val id: String,
    val platform: Platform,
    /** Time the offer was received, as shown (hour and minute). */
    val time: String,
    val price: Double,
    val pickupKm: Double? = null,
    val pickupMin: Int? = null,
    val tripKm: Double? = null,
    val tripMin: Int? = null,
    val stops: Int = 1,
    val orders: Int = 1,
    val batched: Boolean = false,
    val riderRating: Double? = null,
    val rideType: RideType? = null,
    val visibleTip: Double? = null,
    val merchant: String? = null,
    val destination: LatLng? = null,
    val destinationName: String? = null,
    val parcelSize: ParcelSize? = null,
    val weightKg: Double? = null,
    val loadingHelp: Boolean? = null,
    /** Price of the same offer before the platform changed it, if it did. */
    val previousPrice: Double? = null,
    /** The trip distance and time as read already include the pickup leg. */
    val routeIncludesPickup: Boolean = false,
) {
    /** Pickup plus trip distance in km; null when the trip distance is unknown. */
    fun totalKm(): Double? = tripKm?.let { if (routeIncludesPickup) it else it + (pickupKm ?: 0.0) }

    /** The offer's name in lists: the merchant, else the destination, else the time it came in. */
    val title: String get() = merchant ?: destinationName ?: time

    /** The whole distance in km (pickup and trip); null when unknown. */
    val distance: Double? get() = totalKm()

    /** Pickup plus trip time in minutes; null when the trip time is unknown. */
    fun totalMin(): Int? = tripMin?.let { if (routeIncludesPickup) it else it + (pickupMin ?: 0) }

    /** Price per km over the total distance; null when that distance is unknown or zero. */
    fun pricePerKm(): Double? = totalKm()?.takeIf { it > 0.0 }?.let { price / it }
}
