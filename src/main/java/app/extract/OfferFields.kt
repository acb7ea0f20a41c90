/*
 * Holds the values read from one offer and compares two offers: equal price within 0.005, a price
 * more than 0.005 higher, and compatibility by ride type, merchant and trip closeness. Both price
 * checks call isCompatibleWith, which calls matchTolerances. isPriceAbove also calls
 * matchTolerances directly, so it rejects pairs that share no trip field.
 */
package app.extract

import app.offers.RideType
import kotlin.math.abs
import kotlin.math.max

/**
 * Fields parsed from a request-screen offer.
 */
data class OfferFields(
    val price: Double,
    val pickupKm: Double?,
    val pickupMin: Int?,
    val tripKm: Double?,
    val tripMin: Int?,
    val stops: Int?,
    val orders: Int?,
    val riderRating: Double?,
    val rideType: RideType?,
    val visibleTip: Double?,
    val merchant: String?,
    val destinationName: String?,
    val routeIncludesPickup: Boolean,
) {
    /** Whether this offer's price is more than 0.005 above [other]'s, it is compatible, and at least one trip tolerance could be checked. */
    fun isPriceAbove(other: OfferFields): Boolean =
        price > other.price + 0.005 &&
            isCompatibleWith(other) &&
            matchTolerances(other).isNotEmpty()

    /** Whether this offer's price equals [other]'s within 0.005, with compatible metadata. */
    fun isPriceEqualTo(other: OfferFields): Boolean =
        abs(price - other.price) <= 0.005 && isCompatibleWith(other)

    /**
     * Ride type and merchant must agree when both sides provide them, and when
     * any trip tolerance could be checked, at least one of them must hold.
     */
    fun isCompatibleWith(other: OfferFields): Boolean {
        // A null ride type on either side skips this check, so a missing value never rejects a
        // pair.
        if (rideType != null && other.rideType != null && rideType != other.rideType) return false
        // Merchant strings must match exactly, including case and spacing.
        if (merchant != null && other.merchant != null && merchant != other.merchant) return false
        val tolerances = matchTolerances(other)
        // Example: km within tolerance but minutes off by three gives [true, false], which is
        // still compatible.
        return tolerances.isEmpty() || tolerances.any { it }
    }

    /**
     * Per-field closeness check. Tolerances are loose for km (10% or 0.3,
     * whichever is larger) and tight for min (±1). Both fields must be
     * non-null to count; fields missing on either side are left out.
     */
    fun matchTolerances(other: OfferFields): List<Boolean> = listOfNotNull(
        if (tripKm == null || other.tripKm == null) {
            // Null entries are dropped by listOfNotNull, so the list holds zero to two results, km
            // before min.
            null
        } else {
            // The tolerance comes from this offer's tripKm, so swapping sides can change the
            // result: 2.0 km allows ±0.3 and 10.0 km allows ±1.0.
            val tolerance = max(0.3, tripKm * 0.10)
            // Example: 10.0 against 10.9 differs by 0.9, which is within 1.0, so true. 2.0 against
            // 2.5 exceeds 0.3, so false.
            abs(tripKm - other.tripKm) <= tolerance
        },
        if (tripMin == null || other.tripMin == null) {
            null
        } else {
            // Whole minutes: 12 against 13 passes and 12 against 14 fails.
            abs(tripMin - other.tripMin) <= 1
        },
    )
}
