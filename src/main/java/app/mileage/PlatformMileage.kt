/*
 * One platform's business kilometres in the mileage details: trip and approach, and their sum.
 */
package app.mileage

import app.offers.Platform

data class PlatformMileage(
    val platform: Platform,
    val tripKm: Double,
    val approachKm: Double,
) {
    val totalKm: Double get() = tripKm + approachKm
}
