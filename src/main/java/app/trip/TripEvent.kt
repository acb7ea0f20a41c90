/*
 * Something that happened to the trip flow at an instant: service start/stop, offers accepted or
 * declined, pickup and trip end detected, distance moved and clock ticks.
 */
package app.trip

import java.time.Instant

sealed interface TripEvent {
    /** When the event happened. */
    val at: Instant
}
