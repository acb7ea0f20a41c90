/*
 * Holds a set of optional rule limits and filters as one serializable value. Every limit defaults
 * to null. The merchant set and the two RuleKind-keyed maps of values kept while a rule is off
 * (numbers, and names for the set rules) default to empty, so an encoded object that has only
 * some fields still decodes.
 */
package app.data

import app.offers.ParcelSize
import app.offers.RideType
import app.offers.RuleKind
import kotlinx.serialization.Serializable

/**
 * Uses the plugin-generated serializer. Under default encoding settings, fields still at their
 * defaults are left out of the output.
 */
@Serializable
data class RuleSetState(
    val minPrice: Double? = null,
    val minPerKm: Double? = null,
    val minPerMin: Double? = null,
    val maxPickupKm: Double? = null,
    val minRiderRating: Double? = null,
    val allowedRideTypes: Set<RideType>? = null,
    val maxDurationMin: Int? = null,
    val maxStops: Int? = null,
    val allowBatched: Boolean? = null,
    val avoidedMerchants: Set<String> = emptySet(),
    val minVisibleTip: Double? = null,
    val allowedParcelSizes: Set<ParcelSize>? = null,
    val maxWeightKg: Double? = null,
    val loadingHelpRequired: Boolean? = null,
    val maxTripKm: Double? = null,
    val disabledValues: Map<RuleKind, Double> = emptyMap(),
    val disabledSets: Map<RuleKind, Set<String>> = emptyMap()
)
