/*
 * Clears pendingSync on a mileage segment, but only while its stored km, kind, endEpochMs,
 * platform and vehicleId still equal the values given.
 */
package app.db.queries

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.offers.MileageKind
import app.offers.Platform

class MarkMileageSegmentSynced(
    val segmentId: String,
    val km: Double,
    dao: PlatformDao,
    val kind: MileageKind,
    val endEpochMs: Long?,
    val platform: Platform?,
    val vehicleId: String?,
) : Function1<Any, Int> {
    override fun invoke(`connection`: Any): Int {
        val _connection: SQLiteConnection = connection as SQLiteConnection
        // IS is used because "= ?" never matches NULL, while "IS ?" bound to null matches a NULL
        // column. Example: if the segment's km changed after these values were captured, no row
        // matches and pendingSync stays set.
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE mileage_segments SET pendingSync = 0 WHERE id = ? AND km = ? AND kind = ? AND endEpochMs IS ? AND platform IS ? AND vehicleId IS ?")
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, segmentId)
            _argIndex = 2
            _stmt.bindDouble(_argIndex, km)
            _argIndex = 3
            _stmt.bindText(_argIndex, PlatformDao.tripPhaseName(kind))
            _argIndex = 4
            if (endEpochMs == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindLong(_argIndex, endEpochMs)
            }
            _argIndex = 5
            if (platform == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, PlatformDao.platformName(platform))
            }
            _argIndex = 6
            if (vehicleId == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, vehicleId)
            }
            _stmt.step()
            // Returns 1 when the segment was marked. It returns 0 when the row is gone or its
            // fields no longer match.
            return getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    }
}
