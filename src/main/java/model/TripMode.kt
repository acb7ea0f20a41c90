/*
 * Where a trip stands, as the trip-mode chip shows it: driving to the pickup, waiting at the
 * pickup, or on the trip.
 */
package model

enum class TripMode {
    TO_PICKUP,
    AT_PICKUP,
    ON_TRIP,
}
