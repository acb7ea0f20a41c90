/*
 * What LiveSnapshotStore holds at one moment: the trip status, whether mileage is being recorded,
 * when the snapshot was last changed, and each platform's presence as its screens last showed it,
 * with the time it was first seen in that state.
 */
package app.offer2

import app.extract.Presence
import app.offers.Platform
import app.offers.PlatformStatus
import app.trip.TripStatus
import java.time.Instant

data class LiveSnapshot(
    val trip: TripStatus,
    val mileageRecording: Boolean,
    val updatedAt: Instant,
    val presence: Map<Platform, PresenceSighting> = emptyMap(),
) {
    /** The platforms whose presence has been seen. */
    val platforms: Set<Platform> get() = presence.keys

    /** ONLINE or OFFLINE as [platform]'s screens last showed it; null when never seen. */
    fun presenceFor(platform: Platform): PlatformStatus? = when (presence[platform]?.presence) {
        Presence.ONLINE -> PlatformStatus.ONLINE
        Presence.OFFLINE -> PlatformStatus.OFFLINE
        null -> null
    }
}

/** A platform's presence and when it was first seen in it. */
data class PresenceSighting(
    val presence: Presence,
    val seenAt: Instant,
)
