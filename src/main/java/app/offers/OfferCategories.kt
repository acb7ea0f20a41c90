/*
 * Declares the configurable offer categories and groups rule kinds by the value they take: a
 * numeric threshold, a category choice or an on/off switch. It also maps each category to the rule
 * kinds it offers. The three groups share no kind.
 */
package app.offers

object OfferCategories {
/** Supported offer categories. */
val categories: List<Category> = listOf(
    Category.TRANSPORT, Category.FOOD, Category.PARCEL,
)

/** Rule kinds with a numeric threshold. */
val numericKinds: Set<RuleKind> = setOf(
    RuleKind.MIN_PRICE, RuleKind.MIN_PER_KM, RuleKind.MIN_PER_MIN, RuleKind.MAX_PICKUP,
    RuleKind.MAX_TRIP_DISTANCE, RuleKind.MIN_RATING, RuleKind.MAX_DURATION,
    RuleKind.MAX_STOPS, RuleKind.MIN_TIP, RuleKind.MAX_WEIGHT,
)

/** Rule kinds with a categorical value. */
val CategoricalRuleKinds: Set<RuleKind> = setOf(
    RuleKind.RIDE_TYPE, RuleKind.PARCEL_SIZE,
)

/** Rule kinds that are on/off switches. */
val ToggleRuleKinds: Set<RuleKind> = setOf(
    RuleKind.BATCHED, RuleKind.LOADING_HELP,
)

/** Rule kinds offered for the given category. */
fun kindsFor(category: Category): List<RuleKind> = when (category) {
    // Only transport offers the rating, per-minute, duration and ride-type rules.
    Category.TRANSPORT -> listOf(
        RuleKind.MIN_PRICE, RuleKind.MIN_PER_KM, RuleKind.MIN_PER_MIN, RuleKind.MAX_PICKUP,
        RuleKind.MAX_TRIP_DISTANCE, RuleKind.MIN_RATING, RuleKind.MAX_DURATION, RuleKind.RIDE_TYPE,
    )
    // Food adds the stops, batching and tip rules to the shared price and distance rules.
    Category.FOOD -> listOf(
        RuleKind.MIN_PRICE, RuleKind.MIN_PER_KM, RuleKind.MAX_PICKUP, RuleKind.MAX_TRIP_DISTANCE,
        RuleKind.MAX_STOPS, RuleKind.BATCHED, RuleKind.MIN_TIP,
    )
    // Parcel adds the size, weight and loading-help rules; any other category gets an empty list.
    Category.PARCEL -> listOf(
        RuleKind.MIN_PRICE, RuleKind.MIN_PER_KM, RuleKind.MAX_PICKUP, RuleKind.MAX_TRIP_DISTANCE,
        RuleKind.PARCEL_SIZE, RuleKind.MAX_WEIGHT, RuleKind.LOADING_HELP,
    )
    else -> emptyList()
}
}
