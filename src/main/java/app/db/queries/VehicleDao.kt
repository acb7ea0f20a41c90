/*
 * Reads, writes and deletes rows of the vehicles table through a RoomDatabase, and holds the
 * converters that map EnergyType and SyncIssue to and from stored text. Writes run on a writable
 * connection inside a transaction; the read runs read-only without one.
 */
package app.db.queries

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.offers.EnergyType

class VehicleDao(val db: RoomDatabase) {
  val changeTracker: EntityUpsertAdapter<Any> = EntityUpsertAdapter(RecordInserter(1, this), EntityBinder(3, this))

  suspend fun upsertAll(entities: List<VehicleEntity>) {
    performSuspending(db, false, true) { _connection ->
      changeTracker.upsert(_connection, entities)
    }
  }

  /**
   * Returns a List<VehicleEntity>, typed as Any?, that holds only the rows not flagged deleted.
   */
  suspend fun getNotDeleted(): Any? = performSuspending(db, true, false, VehicleListQuery(this, 1))

  suspend fun deleteByIds(ids: List<String>) {
    val _stringBuilder = StringBuilder("DELETE FROM vehicles WHERE id IN (")
    // One ? is added per id, so two ids give "DELETE FROM vehicles WHERE id IN (?,?)". Binding
    // starts at 1 because SQLite parameters are 1-based.
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _sql = _stringBuilder.toString()
    performSuspending(db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        var _argIndex = 1
        for (_item in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  internal companion object {
    /**
     * The when is exhaustive over the enum, so adding a constant fails to compile until it gets a
     * branch here.
     */
    public fun energyToString(energy: EnergyType): String {
      val _tmp: String
      _tmp = when (energy) {
        EnergyType.GAS -> "GAS"
        EnergyType.HYBRID -> "HYBRID"
        EnergyType.ELECTRIC -> "ELECTRIC"
      }
      return _tmp
    }

    /**
     * Inverse of energyToString; any other text, including lowercase names, throws.
     */
    public fun energyFromString(value: String): EnergyType {
      val _tmp: EnergyType
      _tmp = when (value) {
        "GAS" -> EnergyType.GAS
        "HYBRID" -> EnergyType.HYBRID
        "ELECTRIC" -> EnergyType.ELECTRIC
        else -> throw IllegalArgumentException((("Can't convert value to enum, unknown value: " + value)))
      }
      return _tmp
    }

    public fun syncIssueToString(issue: SyncIssue): String {
      val _tmp: String
      _tmp = when (issue) {
        SyncIssue.REJECTED -> "REJECTED"
        SyncIssue.RELOADED -> "RELOADED"
      }
      return _tmp
    }

    public fun syncIssueFromString(value: String): SyncIssue {
      val _tmp: SyncIssue
      _tmp = when (value) {
        "REJECTED" -> SyncIssue.REJECTED
        "RELOADED" -> SyncIssue.RELOADED
        else -> throw IllegalArgumentException((("Can't convert value to enum, unknown value: " + value)))
      }
      return _tmp
    }
  }
}
