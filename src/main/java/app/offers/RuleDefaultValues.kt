/*
 * Holds default limits per category for new profiles, and the constructor rejects any entry that
 * is not a numeric criterion or is not a finite, non-negative number. defaultValue looks in the
 * requested category first, then falls back across categories.
 */
package app.offers

/**
 * Дефолтные лимиты для новых профилей по категории.
 */
data class RuleDefaultValues(
    private val values: Map<Category, Map<RuleKind, Double>>
) {

    init {
        values.forEach { (category, rules) ->
            rules.forEach { (kind, value) ->
                require(kind in OfferCategories.numericKinds) { "$kind is not a numeric criterion" }
                // NaN, infinities and negatives such as -1.0 all fail here with
                // IllegalArgumentException.
                require(value.isFinite() && value >= 0) { "Default of $kind in $category must be a non-negative number" }
            }
        }
    }

    /**
     * Дефолт для категории; если для неё ничего не задано — первый найденный
     * по категориям. null — дефолта нет ни в одной категории.
     */
    fun defaultValue(kind: RuleKind, category: Category): Double? {
        values[category]?.get(kind)?.let { return it }
        // The order of OfferCategories.categories settles conflicts: a category lacking MIN_PRICE
        // would get 7.0, 6.0 or 15.0, whichever of TRANSPORT, FOOD or PARCEL comes first.
        return OfferCategories.categories.firstNotNullOfOrNull { values[it]?.get(kind) }
    }

    override fun toString(): String = "RuleDefaultValues($values)"

    companion object {
        /**
         * Built through the constructor, so the init checks also guard this table.
         */
        val DEFAULTS = RuleDefaultValues(
            mapOf(
                Category.TRANSPORT to mapOf(
                    RuleKind.MIN_PRICE to 7.0,
                    RuleKind.MIN_PER_KM to 1.0,
                    RuleKind.MIN_PER_MIN to 0.35,
                    RuleKind.MAX_PICKUP to 4.0,
                    RuleKind.MAX_TRIP_DISTANCE to 25.0,
                    RuleKind.MIN_RATING to 4.7,
                    RuleKind.MAX_DURATION to 45.0
                ),
                Category.FOOD to mapOf(
                    RuleKind.MIN_PRICE to 6.0,
                    RuleKind.MIN_PER_KM to 0.9,
                    RuleKind.MAX_PICKUP to 4.0,
                    RuleKind.MAX_TRIP_DISTANCE to 10.0,
                    RuleKind.MAX_STOPS to 3.0,
                    RuleKind.MIN_TIP to 2.0
                ),
                Category.PARCEL to mapOf(
                    RuleKind.MIN_PRICE to 15.0,
                    RuleKind.MIN_PER_KM to 1.2,
                    RuleKind.MAX_PICKUP to 6.0,
                    RuleKind.MAX_TRIP_DISTANCE to 40.0,
                    RuleKind.MAX_WEIGHT to 25.0
                )
            )
        )
    }
}
