/*
 * Changes one field of one mileage segment, chosen by mode, and marks the segment pending sync in
 * the same statement, returning the Int that S3_2.b gives for the connection.
 */
package app.db.queries

import G4.S3_2
import o2.a_2
import o2.c_2

class SegmentFieldUpdate(
  val value: String?,
  val mode: Int,
  val segmentId: String,
) : (a_2) -> Int {
  override fun invoke(_connection: a_2): Int = when (mode) {
    0 -> {
      val _stmt: c_2 = _connection.J0("UPDATE mileage_segments SET kind = ?, pendingSync = 1 WHERE id = ?")
      try {
        var _argIndex: Int = 1
        // Mode 0 needs a non-null value: the !! throws NullPointerException before the id is
        // bound.
        _stmt.f0(_argIndex, value!!)
        _argIndex = 2
        _stmt.f0(_argIndex, segmentId)
        _stmt.y0()
        val _result: Int = S3_2.b(_connection)
        _result
      } finally {
        _stmt.close()
      }
    }
    else -> {
      val _stmt: c_2 = _connection.J0("UPDATE mileage_segments SET vehicleId = ?, pendingSync = 1 WHERE id = ?")
      try {
        var _argIndex: Int = 1
        val _tmpValue: String? = value
        // Here a null value takes its own branch, so a missing vehicle is accepted rather than
        // rejected as in mode 0.
        if (_tmpValue == null) {
          _stmt.h(_argIndex)
        } else {
          _stmt.f0(_argIndex, _tmpValue)
        }
        _argIndex = 2
        _stmt.f0(_argIndex, segmentId)
        _stmt.y0()
        val _result: Int = S3_2.b(_connection)
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
