/*
 * Marks uploaded mileage segments as synced, one write per segment. Each segment's pendingSync is
 * cleared only while its stored km, kind, end, platform and vehicle still equal the uploaded copy
 * (MarkMileageSegmentSynced), so a segment that grew during the upload stays pending. The compiled
 * frames PlatformIteratorContinuation and PlatformLookupContinuation are this object's steps.
 */
package app.schedule.ui

import androidx.room.util.performSuspending
import app.db.queries.MarkMileageSegmentSynced
import app.db.queries.MileageSegmentEntity
import app.db.queries.PlatformDao

object SyncDispatcher {
    /** Marks every segment of [segments] that is unchanged since it was read. */
    @JvmStatic
    suspend fun dispatchAll(dao: PlatformDao, segments: Iterable<MileageSegmentEntity>) {
        for (segment in segments) {
            dispatchOne(dao, segment)
        }
    }

    /** Returns 1 when [candidate] was marked synced, 0 when its row changed or is gone. */
    @JvmStatic
    suspend fun dispatchOne(dao: PlatformDao, candidate: MileageSegmentEntity): Int =
        performSuspending(
            dao.database, false, true,
            MarkMileageSegmentSynced(
                candidate.id, candidate.km, dao, candidate.kind, candidate.endEpochMs, candidate.platform, candidate.vehicleId,
            ),
        )
}
