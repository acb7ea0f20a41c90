/*
 * Reads the mileage segments whose start time falls in a half-open window, newest first, into
 * MileageSegmentEntity objects, mapping each row the same way as the segment read in
 * SegmentOfferQueries.
 */
package app.db.queries

import androidx.room.util.getColumnIndexOrThrow
import app.offers.MileageKind
import app.offers.Platform
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class SegmentsInRange(
  val fromEpochMs: Long,
  val toEpochMs: Long,
  val dao: PlatformDao,
) : (SQLiteConnection) -> List<MileageSegmentEntity> {
  override fun invoke(_connection: SQLiteConnection): List<MileageSegmentEntity> {
    // The window includes fromEpochMs and excludes toEpochMs: with 1000 and 2000, a segment
    // starting at 1000 is returned and one at 2000 is not, so adjacent windows never share a
    // segment. If fromEpochMs is not below toEpochMs, nothing matches and the list is empty.
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM mileage_segments WHERE startEpochMs >= ? AND startEpochMs < ? ORDER BY startEpochMs DESC")
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, fromEpochMs)
      _argIndex = 2
      _stmt.bindLong(_argIndex, toEpochMs)
      // Column indexes are looked up by name once, before the loop, and reused for every row.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfStartEpochMs: Int = getColumnIndexOrThrow(_stmt, "startEpochMs")
      val _columnIndexOfEndEpochMs: Int = getColumnIndexOrThrow(_stmt, "endEpochMs")
      val _columnIndexOfFromLabel: Int = getColumnIndexOrThrow(_stmt, "fromLabel")
      val _columnIndexOfToLabel: Int = getColumnIndexOrThrow(_stmt, "toLabel")
      val _columnIndexOfKm: Int = getColumnIndexOrThrow(_stmt, "km")
      val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
      val _columnIndexOfPlatform: Int = getColumnIndexOrThrow(_stmt, "platform")
      val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
      val _columnIndexOfPendingSync: Int = getColumnIndexOrThrow(_stmt, "pendingSync")
      val _result: MutableList<MileageSegmentEntity> = mutableListOf<MileageSegmentEntity>()
      while (_stmt.step()) {
        val _item: MileageSegmentEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpStartEpochMs: Long
        _tmpStartEpochMs = _stmt.getLong(_columnIndexOfStartEpochMs)
        val _tmpEndEpochMs: Long?
        if (_stmt.isNull(_columnIndexOfEndEpochMs)) {
          _tmpEndEpochMs = null
        } else {
          _tmpEndEpochMs = _stmt.getLong(_columnIndexOfEndEpochMs)
        }
        val _tmpFromLabel: String
        _tmpFromLabel = _stmt.getText(_columnIndexOfFromLabel)
        val _tmpToLabel: String
        _tmpToLabel = _stmt.getText(_columnIndexOfToLabel)
        val _tmpKm: Double
        _tmpKm = _stmt.getDouble(_columnIndexOfKm)
        val _tmpKind: MileageKind
        // kind is required text parsed by PlatformDao.parseTripPhase, while platform and vehicleId
        // may be null and are read only when present.
        _tmpKind = PlatformDao.parseTripPhase(_stmt.getText(_columnIndexOfKind))
        val _tmpPlatform: Platform?
        if (_stmt.isNull(_columnIndexOfPlatform)) {
          _tmpPlatform = null
        } else {
          _tmpPlatform = PlatformDao.parsePlatform(_stmt.getText(_columnIndexOfPlatform))
        }
        val _tmpVehicleId: String?
        if (_stmt.isNull(_columnIndexOfVehicleId)) {
          _tmpVehicleId = null
        } else {
          _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
        }
        val _tmpPendingSync: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfPendingSync).toInt()
        // Any non-zero pendingSync value reads as true, so only 0 gives false.
        _tmpPendingSync = _tmp != 0
        _item = MileageSegmentEntity(_tmpId,_tmpStartEpochMs,_tmpEndEpochMs,_tmpFromLabel,_tmpToLabel,_tmpKm,_tmpKind,_tmpPlatform,_tmpVehicleId,_tmpPendingSync)
        _result.add(_item)
      }
      // The finally block closes the statement after this value is computed, and also when a read
      // throws.
      return _result
    } finally {
      _stmt.close()
    }
  }
}
