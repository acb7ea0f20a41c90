/*
 * One step of a mileage rate table: the rate per distance unit up to a threshold, or beyond the
 * previous threshold when upTo is null (the last, open-ended tier).
 */
package app.offers

/** A tier of a [MileageRate]. */
data class MileageRateTier(
    val rate: Double,
    val upTo: Double? = null,
)
