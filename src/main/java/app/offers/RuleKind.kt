/*
 * The criteria a rule set can hold, in the order of RuleSet's fields (MAX_TRIP_DISTANCE was added
 * last). Screens pick their labels by ordinal, so new kinds go at the end.
 */
package app.offers

/** A rule criterion. */
enum class RuleKind(
    /** Whether the limit is a minimum, a maximum or not numeric. */
    val fractionBase: RatioBase,
) {
    MIN_PRICE(RatioBase.LOWER_BOUND),
    MIN_PER_KM(RatioBase.LOWER_BOUND),
    MIN_PER_MIN(RatioBase.LOWER_BOUND),
    MAX_PICKUP(RatioBase.UPPER_BOUND),
    MIN_RATING(RatioBase.LOWER_BOUND),
    RIDE_TYPE(RatioBase.NONE),
    MAX_DURATION(RatioBase.UPPER_BOUND),
    MAX_STOPS(RatioBase.UPPER_BOUND),
    BATCHED(RatioBase.NONE),
    MERCHANT(RatioBase.NONE),
    MIN_TIP(RatioBase.LOWER_BOUND),
    PARCEL_SIZE(RatioBase.NONE),
    MAX_WEIGHT(RatioBase.UPPER_BOUND),
    LOADING_HELP(RatioBase.NONE),
    ZONE_AVOID(RatioBase.NONE),
    ZONE_PREFER(RatioBase.NONE),
    MAX_TRIP_DISTANCE(RatioBase.UPPER_BOUND),
    ;

    /**
     * The pay rules (price, per km, per minute). RideEvaluator lets an offer whose gate rules
     * all pass stay worth considering when it fails only on pickup distance.
     */
    val isGate: Boolean
        get() = this == MIN_PRICE || this == MIN_PER_KM || this == MIN_PER_MIN

    /**
     * A rule the driver may weigh case by case: the pickup distance, the one failure that
     * RideEvaluator still lets through as CONSIDER.
     */
    val isDiscretionary: Boolean
        get() = this == MAX_PICKUP
}
