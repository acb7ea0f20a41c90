/*
 * Translates between RuleKind values and the matching RuleSet fields, so one generic control can
 * read, test or replace any single rule. isKindSet handles the boolean and set kinds itself and
 * leaves numeric kinds to getKindValue; hasDataForCategory runs that test over the kinds
 * OfferCategories gives for a category. The two with… functions return a copy with one field
 * replaced, or the input unchanged for kinds they don't handle.
 */
package app.ui

import app.offers.Category
import app.offers.OfferCategories
import app.offers.ParcelSize
import app.offers.RideType
import app.offers.RuleKind
import app.offers.RuleSet

object NutrientFilters {
    /** Packs two 32-bit [Float]s into one [Long], first float in the high 32 bits. */
    fun floatPairToLong(
        f1: Float,
        f2: Float,
    ): Long = f1.toRawBits().toLong() shl 32 or (f2.toRawBits().toLong() and 0xFFFFFFFFL)

    fun hasDataForCategory(rules: RuleSet, category: Category): Boolean {
        val kinds = OfferCategories.kindsFor(category)
        if (kinds.any { isKindSet(rules, it) }) return true
        // FOOD also counts as having data when merchants are avoided, even if kindsFor(FOOD) does
        // not list MERCHANT; an empty kinds list reaches this check too.
        if (category == Category.FOOD && rules.avoidedMerchants.isNotEmpty()) return true
        return false
    }

    fun isKindSet(rules: RuleSet, kind: RuleKind): Boolean = when (kind) {
        RuleKind.RIDE_TYPE -> rules.allowedRideTypes != null
        // Boolean kinds count as set only when explicitly false: null and true both read as unset.
        RuleKind.BATCHED -> rules.allowBatched == false
        RuleKind.MERCHANT -> rules.avoidedMerchants.isNotEmpty()
        RuleKind.PARCEL_SIZE -> rules.allowedParcelSizes != null
        RuleKind.LOADING_HELP -> rules.loadingHelpRequired == false
        else -> getKindValue(rules, kind) != null
    }

    fun getKindValue(rules: RuleSet, kind: RuleKind): Double? = when (kind) {
        RuleKind.MIN_PRICE -> rules.minPrice
        RuleKind.MIN_PER_KM -> rules.minPerKm
        RuleKind.MIN_PER_MIN -> rules.minPerMin
        RuleKind.MAX_PICKUP -> rules.maxPickupKm
        RuleKind.MIN_RATING -> rules.minRiderRating
        RuleKind.MAX_DURATION -> rules.maxDurationMin?.toDouble()
        RuleKind.MAX_STOPS -> rules.maxStops?.toDouble()
        RuleKind.MIN_TIP -> rules.minVisibleTip
        RuleKind.MAX_WEIGHT -> rules.maxWeightKg
        RuleKind.MAX_TRIP_DISTANCE -> rules.maxTripKm
        else -> null
    }

    fun withKindValue(rules: RuleSet, kind: RuleKind, value: Double?): RuleSet = when (kind) {
        RuleKind.MIN_PRICE -> rules.copy(minPrice = value)
        RuleKind.MIN_PER_KM -> rules.copy(minPerKm = value)
        RuleKind.MIN_PER_MIN -> rules.copy(minPerMin = value)
        RuleKind.MAX_PICKUP -> rules.copy(maxPickupKm = value)
        RuleKind.MIN_RATING -> rules.copy(minRiderRating = value)
        // Integer fields are rounded half-to-even before toInt: 2.5 becomes 2, 3.5 becomes 4, and
        // null clears the rule.
        RuleKind.MAX_DURATION -> rules.copy(maxDurationMin = value?.let { Math.rint(it).toInt() })
        RuleKind.MAX_STOPS -> rules.copy(maxStops = value?.let { Math.rint(it).toInt() })
        RuleKind.MIN_TIP -> rules.copy(minVisibleTip = value)
        RuleKind.MAX_WEIGHT -> rules.copy(maxWeightKg = value)
        RuleKind.MAX_TRIP_DISTANCE -> rules.copy(maxTripKm = value)
        else -> rules
    }

    /**
     * Names must match enum entry names exactly; unknown names are dropped, so an all-unknown set
     * still stores an empty non-null set, which isKindSet reports as set. A null names value
     * clears the restriction.
     */
    fun withNutrientNames(rules: RuleSet, kind: RuleKind, names: Set<String>?): RuleSet = when (kind) {
        RuleKind.RIDE_TYPE -> rules.copy(
            allowedRideTypes = names?.mapNotNullTo(mutableSetOf()) { n -> RideType.entries.find { it.name == n } },
        )
        RuleKind.PARCEL_SIZE -> rules.copy(
            allowedParcelSizes = names?.mapNotNullTo(mutableSetOf()) { n -> ParcelSize.entries.find { it.name == n } },
        )
        else -> rules
    }
}
