/*
 * The stage of the trip flow: service off, online and waiting, driving to a pickup, or on a trip.
 */
package app.trip

enum class TripState {
    OFFLINE,
    ONLINE,
    APPROACH,
    IN_TRIP;

    /** True in APPROACH and IN_TRIP, the two stages that carry an accepted trip. */
    fun hasTrip(): Boolean = this == APPROACH || this == IN_TRIP
}
