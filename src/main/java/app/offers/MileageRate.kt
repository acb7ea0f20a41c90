/*
 * A per-country, per-year mileage rate whose constructor validates its tier table and whose
 * costFor sums a charge across every tier a distance reaches.
 */
package app.offers

/**
 * Tasa de reembolso de kilometraje por país y año, con su unidad de distancia, su moneda y
 * sus escalones.
 */
data class MileageRate(
    val country: Country,
    val year: Int,
    val unit: DistanceUnit,
    val currency: String,
    /** Escalones ascendentes; el último lleva `upTo = null` (todo lo que exceda de ahí). */
    val tiers: ArrayList<MileageRateTier>,
) {
    init {
        require(tiers.isNotEmpty()) { "A mileage rate needs at least one tier" }
        require(tiers.last().upTo == null) { "The last tier must be open-ended" }
        // Every tier but the last must have a threshold, and the thresholds must rise strictly, so
        // no tier spans zero distance.
        val thresholds = tiers.dropLast(1).map {
            requireNotNull(it.upTo) { "Only the last tier can be open-ended" }
        }
        require(thresholds.zipWithNext().all { (a, b) -> a < b }) { "Tier thresholds must be strictly ascending" }
        require(currency.isNotBlank()) { "A mileage rate needs a currency" }
    }

    /**
     * Costo en moneda de [km] recorridos, pasados a la unidad de la tasa y aplicando los
     * escalones: cada tramo cobra su tasa.
     */
    fun costFor(km: Double): Double {
        // Negative kilometres count as zero, and dividing by kmPerUnit converts the distance into
        // the rate's unit.
        val distance = km.coerceAtLeast(0.0) / unit.kmPerUnit
        var cost = 0.0
        var previous = 0.0
        for (tier in tiers) {
            val ceiling = tier.upTo ?: Double.POSITIVE_INFINITY
            val inTier = (distance.coerceAtMost(ceiling) - previous).coerceAtLeast(0.0)
            cost += inTier * tier.rate
            // With tiers up to 100 at 0.5 and then open at 0.3, a distance of 150 charges 100 ×
            // 0.5 + 50 × 0.3 = 65; the loop stops once the distance fits under a ceiling.
            if (distance <= ceiling) break
            previous = ceiling
        }
        return cost
    }

}
