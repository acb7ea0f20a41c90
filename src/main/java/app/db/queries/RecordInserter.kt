/*
 * Supplies an insert statement and the binding of its values for one of two tables, chosen by
 * mode: mode 0 writes mileage segments and any other mode writes vehicles. b returns the SQL and a
 * fills its placeholders from one entity, so the order of values in a must match the column list
 * in b for the same mode. The entity is cast to the type its mode expects, so a vehicle handed to
 * a mode 0 inserter throws ClassCastException.
 */
package app.db.queries

import androidx.room.EntityInsertAdapter
import app.offers.MileageKind
import app.offers.Platform
import androidx.sqlite.SQLiteStatement

class RecordInserter(
  val mode: Int,
  val converter: Any?,
) : EntityInsertAdapter<Any>() {
  override fun bind(statement: SQLiteStatement, entity: Any) {
    when (mode) {
      0 -> {
        val _tmp: MileageSegmentEntity = entity as MileageSegmentEntity
        var _argIndex: Int = 1
        statement.bindText(_argIndex, _tmp.id)
        _argIndex = 2
        statement.bindLong(_argIndex, _tmp.startEpochMs)
        _argIndex = 3
        val _tmpEndEpochMs: Long? = _tmp.endEpochMs
        if (_tmpEndEpochMs == null) {
          statement.bindNull(_argIndex)
        } else {
          statement.bindLong(_argIndex, _tmpEndEpochMs)
        }
        _argIndex = 4
        statement.bindText(_argIndex, _tmp.fromLabel)
        _argIndex = 5
        statement.bindText(_argIndex, _tmp.toLabel)
        _argIndex = 6
        statement.bindDouble(_argIndex, _tmp.km)
        _argIndex = 7
        val _tmpKind: MileageKind = _tmp.kind
        // Kind and platform are written as the strings the PlatformDao helpers return; platform is
        // optional and takes the null branch when absent.
        statement.bindText(_argIndex, PlatformDao.tripPhaseName(_tmpKind))
        _argIndex = 8
        val _tmpPlatform: Platform? = _tmp.platform
        if (_tmpPlatform == null) {
          statement.bindNull(_argIndex)
        } else {
          statement.bindText(_argIndex, PlatformDao.platformName(_tmpPlatform))
        }
        _argIndex = 9
        val _tmpVehicleId: String? = _tmp.vehicleId
        if (_tmpVehicleId == null) {
          statement.bindNull(_argIndex)
        } else {
          statement.bindText(_argIndex, _tmpVehicleId)
        }
        _argIndex = 10
        // Booleans are written as 1 or 0, which the readers turn back into true for any non-zero
        // value.
        statement.bindLong(_argIndex, if (_tmp.pendingSync) 1L else 0L)
      }
      else -> {
        val _tmp_1: VehicleEntity = entity as VehicleEntity
        var _argIndex_1: Int = 1
        // The vehicles table names these columns id, name and energy while the entity calls them
        // vehicleId, vehicleName and energyType; only position links them to the column list in b.
        statement.bindText(_argIndex_1, _tmp_1.id)
        _argIndex_1 = 2
        statement.bindText(_argIndex_1, _tmp_1.name)
        _argIndex_1 = 3
        statement.bindText(_argIndex_1, VehicleDao.energyToString(_tmp_1.energy))
        _argIndex_1 = 4
        val _tmpCostPerKm: Double? = _tmp_1.costPerKm
        if (_tmpCostPerKm == null) {
          statement.bindNull(_argIndex_1)
        } else {
          statement.bindDouble(_argIndex_1, _tmpCostPerKm)
        }
        _argIndex_1 = 5
        statement.bindLong(_argIndex_1, if (_tmp_1.active) 1L else 0L)
        _argIndex_1 = 6
        statement.bindLong(_argIndex_1, _tmp_1.createdAtEpochMs)
        _argIndex_1 = 7
        statement.bindLong(_argIndex_1, _tmp_1.version)
        _argIndex_1 = 8
        statement.bindLong(_argIndex_1, if (_tmp_1.pendingSync) 1L else 0L)
        _argIndex_1 = 9
        statement.bindLong(_argIndex_1, if (_tmp_1.pendingActivation) 1L else 0L)
        _argIndex_1 = 10
        statement.bindLong(_argIndex_1, if (_tmp_1.deleted) 1L else 0L)
        _argIndex_1 = 11
        // syncIssue fills the eleventh and last placeholder; a missing issue takes the null
        // branch.
        val _tmpSyncIssue: SyncIssue? = _tmp_1.syncIssue
        if (_tmpSyncIssue == null) {
          statement.bindNull(_argIndex_1)
        } else {
          statement.bindText(_argIndex_1, VehicleDao.syncIssueToString(_tmpSyncIssue))
        }
      }
    }
  }

  override fun createQuery(): String = when (mode) {
    0 -> "INSERT INTO `mileage_segments` (`id`,`startEpochMs`,`endEpochMs`,`fromLabel`,`toLabel`,`km`,`kind`,`platform`,`vehicleId`,`pendingSync`) VALUES (?,?,?,?,?,?,?,?,?,?)"
    else -> "INSERT INTO `vehicles` (`id`,`name`,`energy`,`costPerKm`,`active`,`createdAtEpochMs`,`version`,`pendingSync`,`pendingActivation`,`deleted`,`syncIssue`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
  }
}
