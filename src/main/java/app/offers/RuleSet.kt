package app.offers

/**
 * Один набор лимитов: для категории профиля или для отдельной площадки.
 */
data class RuleSet(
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
    /** Минимальные видимые чаевые. */
    val minVisibleTip: Double? = null,
    /** Разрешённые размеры посылки. */
    val allowedParcelSizes: Set<ParcelSize>? = null,
    val maxWeightKg: Double? = null,
    val loadingHelpRequired: Boolean? = null,
    /** Максимальное расстояние поездки, км. */
    val maxTripKm: Double? = null,
    val disabledValues: Map<String, Double> = emptyMap(),
    val disabledSets: Map<String, Set<String>> = emptyMap()
)
