package app.ui

import a1.k_2
import app.offers.Country
import app.offers.MileageRate
import k0.c_2

/**
 * Picks the country's rate with the latest year not after [year].
 */
fun findRate(
    rates: List<MileageRate>,
    country: Country,
    year: Int,
): MileageRate? = rates
    .filter { it.country == country && it.year <= year }
    .maxByOrNull { it.year }

/**
 * Rounds each edge to the nearest integer.
 */
fun c_2.toIntRect(): k_2 = k_2(
    Math.round(this.a),
    Math.round(this.b),
    Math.round(this.c),
    Math.round(this.d),
)
