/*
 * Changes one field of one mileage segment, chosen by mode, and marks the segment pending sync in
 * the same statement, returning the Int that S3_2.b gives for the connection.
 */
package app.db.queries

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class SegmentFieldUpdate(
  val value: String?,
  val mode: Int,
  val segmentId: String,
) : (SQLiteConnection) -> Int {
  override fun invoke(_connection: SQLiteConnection): Int = when (mode) {
    0 -> {
      val _stmt: SQLiteStatement = _connection.prepare("UPDATE mileage_segments SET kind = ?, pendingSync = 1 WHERE id = ?")
      try {
        var _argIndex: Int = 1
        // Mode 0 needs a non-null value: the !! throws NullPointerException before the id is
        // bound.
        _stmt.bindText(_argIndex, value!!)
        _argIndex = 2
        _stmt.bindText(_argIndex, segmentId)
        _stmt.step()
        val _result: Int = getTotalChangedRows(_connection)
        _result
      } finally {
        _stmt.close()
      }
    }
    else -> {
      val _stmt: SQLiteStatement = _connection.prepare("UPDATE mileage_segments SET vehicleId = ?, pendingSync = 1 WHERE id = ?")
      try {
        var _argIndex: Int = 1
        val _tmpValue: String? = value
        // Here a null value takes its own branch, so a missing vehicle is accepted rather than
        // rejected as in mode 0.
        if (_tmpValue == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmpValue)
        }
        _argIndex = 2
        _stmt.bindText(_argIndex, segmentId)
        _stmt.step()
        val _result: Int = getTotalChangedRows(_connection)
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
