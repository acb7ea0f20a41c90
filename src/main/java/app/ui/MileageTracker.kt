/*
 * Holds the open mileage segment of MileageRecorder: snapshotSecondary is the segment that
 * distance is being added to (null while no kind applies), consumeSample closes it and hands it
 * back, and idFactory names each new segment.
 */
package app.ui

import app.trip.TrackedSegment
import java.time.Instant
import java.util.UUID

class MileageTracker(
    /** Makes the id of each new segment; a random UUID by default. */
    val idFactory: () -> String = { UUID.randomUUID().toString() },
) {
    /** The open segment, still without an end. */
    @Volatile
    var snapshotSecondary: TrackedSegment? = null

    /**
     * Takes the open segment out of the tracker, ended at [now], or null when none is open. Each
     * segment is handed back once: a second call right after returns null.
     */
    fun consumeSample(now: Instant): TrackedSegment? {
        val open = snapshotSecondary ?: return null
        snapshotSecondary = null
        return open.copy(endedAt = now)
    }
}
