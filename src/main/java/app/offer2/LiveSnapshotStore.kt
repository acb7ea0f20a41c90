/*
 * The live state of the driving session, one per app: a StateFlow of LiveSnapshot that starts
 * offline with mileage not recorded. Screens and the reminder worker read snapshots; the reader and
 * the mileage recorder change it (the reader also each platform's presence), each change stamped
 * with the store's clock.
 */
package app.offer2

import app.extract.Presence
import app.offers.Platform
import app.trip.TripEvent
import app.trip.TripReducer
import app.trip.TripState
import app.trip.TripStatus
import java.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LiveSnapshotStore(
    val clock: Clock,
    val config: TripConfig,
) {
    private val state = MutableStateFlow(
        clock.instant().let { now -> LiveSnapshot(TripStatus(TripState.OFFLINE, now), mileageRecording = false, updatedAt = now) },
    )
    val snapshots: StateFlow<LiveSnapshot> = state.asStateFlow()

    /** The trip state machine, over the rules of [config]. */
    val tripReducer = TripReducer(config.rules)

    /** Passes [event] through the trip state machine; an unchanged trip leaves the snapshot as it was. */
    fun applyEvent(event: TripEvent) {
        state.update { current ->
            val trip = tripReducer.reduce(current.trip, event)
            if (trip == current.trip) current else current.copy(trip = trip, updatedAt = clock.instant())
        }
    }

    /**
     * Resolves the live snapshot anew, stamped now, after an offer was recorded outside the
     * reader (an offer push), so those who follow the live state read it again.
     */
    fun resolve() {
        state.update { it.copy(updatedAt = clock.instant()) }
    }

    /**
     * [platform]'s screen shows [presence]: a new state is stamped as first seen now, the same
     * state keeps its first sighting; either way the snapshot is stamped now.
     */
    fun setPresence(platform: Platform, presence: Presence) {
        state.update { current ->
            val now = clock.instant()
            val sighting = current.presence[platform]?.takeIf { it.presence == presence } ?: PresenceSighting(presence, now)
            current.copy(presence = current.presence + (platform to sighting), updatedAt = now)
        }
    }

    fun setMileageRecording(recording: Boolean) {
        state.update { it.copy(mileageRecording = recording, updatedAt = clock.instant()) }
    }
}
