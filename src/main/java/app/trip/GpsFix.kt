/*
 * Location sample with coordinates, optional accuracy in metres and a timestamp.
 */
package app.trip

import java.time.Instant

data class GpsFix(
    val latitude: Double,
    val longitude: Double,
    val accuracyM: Double?,
    val at: Instant,
)
