package app.ui

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntRect
import app.offers.Country
import app.offers.MileageRate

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
fun Rect.toIntRect(): IntRect = IntRect(
    Math.round(this.left),
    Math.round(this.top),
    Math.round(this.right),
    Math.round(this.bottom),
)
