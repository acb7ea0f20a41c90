/*
 * Turns rows of the vehicles table into a list of VehicleEntity objects, using a SQLiteConnection
 * that the caller passes in as the single argument. The object is a function value:
 * VehicleDao.getNotDeleted hands an instance with kind 1 to performSuspending, which calls invoke
 * with an open connection and returns whatever invoke returns. Each branch prepares one SELECT and
 * looks up column positions by name once. It then steps through the rows, decoding text enums
 * through VehicleDao's converters and integer flags into booleans. The statement is closed in a
 * finally block whether the read completes or throws.
 */
package app.db.queries

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.offers.EnergyType

// Kind 0 reads every vehicle; any other kind reads only the vehicles not marked deleted.
internal class VehicleListQuery(val dao: VehicleDao, private val kind: Int) : (Any?) -> Any? {
  /**
   * The return type is Any? only to fit the (Any?) -> Any? shape; every branch actually returns a
   * MutableList<VehicleEntity>.
   */
  override fun invoke(p1: Any?): Any? {
    if (kind == 0) {
      // The argument must be a SQLiteConnection; anything else, including null, fails here with an
      // exception before any SQL runs.
      val _connection = p1 as SQLiteConnection
      // Sorting by createdAtEpochMs and then by the primary key id gives a fixed order, so two
      // vehicles created in the same millisecond always come out by ascending id.
      val _stmt = _connection.prepare("SELECT * FROM vehicles ORDER BY createdAtEpochMs, id")
      try {
        // Positions are resolved by name once, before the loop, so SELECT * works whatever the
        // table's column order. A missing column throws here, for example syncIssue on a schema
        // that has not yet been through migration step 4.
        val idIndex: Int = getColumnIndexOrThrow(_stmt, "id")
        val nameIndex: Int = getColumnIndexOrThrow(_stmt, "name")
        val energyIndex: Int = getColumnIndexOrThrow(_stmt, "energy")
        val costPerKmIndex: Int = getColumnIndexOrThrow(_stmt, "costPerKm")
        val activeIndex: Int = getColumnIndexOrThrow(_stmt, "active")
        val createdAtEpochMsIndex: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val versionIndex: Int = getColumnIndexOrThrow(_stmt, "version")
        val pendingSyncIndex: Int = getColumnIndexOrThrow(_stmt, "pendingSync")
        val pendingActivationIndex: Int = getColumnIndexOrThrow(_stmt, "pendingActivation")
        val deletedIndex: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val syncIssueIndex: Int = getColumnIndexOrThrow(_stmt, "syncIssue")
        val _result: MutableList<VehicleEntity> = mutableListOf()
        // step() advances one row per call and returns false after the last row, so a table with
        // no matching rows skips the loop and yields an empty list, never null.
        while (_stmt.step()) {
          val _item: VehicleEntity
          val _tmpId: String
          // id and name are read without a null check because the entity declares them non-null
          // and the schema marks both NOT NULL.
          _tmpId = _stmt.getText(idIndex)
          val _tmpName: String
          _tmpName = _stmt.getText(nameIndex)
          val _tmpEnergy: EnergyType
          val _tmp: String
          _tmp = _stmt.getText(energyIndex)
          // Stored text such as "HYBRID" becomes EnergyType.HYBRID. An unrecognised string throws
          // IllegalArgumentException, which aborts the whole read rather than skipping the row;
          // the finally block still closes the statement.
          _tmpEnergy = VehicleDao.energyFromString(_tmp)
          // NULL is tested first because getDouble on a NULL column yields 0.0, which would erase
          // the difference between no cost and a zero cost.
          val _tmpCostPerKm: Double?
          if (_stmt.isNull(costPerKmIndex)) {
            _tmpCostPerKm = null
          } else {
            _tmpCostPerKm = _stmt.getDouble(costPerKmIndex)
          }
          val _tmpActive: Boolean
          val _tmp_1: Int
          // SQLite has no boolean type, so flags are stored as integers: 0 reads as false and a
          // nonzero value such as 1 reads as true. The same rule holds for pendingSync,
          // pendingActivation and deleted below.
          _tmp_1 = _stmt.getLong(activeIndex).toInt()
          _tmpActive = _tmp_1 != 0
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(createdAtEpochMsIndex)
          val _tmpVersion: Long
          _tmpVersion = _stmt.getLong(versionIndex)
          val _tmpPendingSync: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(pendingSyncIndex).toInt()
          _tmpPendingSync = _tmp_2 != 0
          val _tmpPendingActivation: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(pendingActivationIndex).toInt()
          _tmpPendingActivation = _tmp_3 != 0
          val _tmpDeleted: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(deletedIndex).toInt()
          _tmpDeleted = _tmp_4 != 0
          // A NULL syncIssue, which every existing row gets when migration step 4 adds the column,
          // maps to a null SyncIssue. Only non-null text goes through syncIssueFromString.
          val _tmpSyncIssue: SyncIssue?
          if (_stmt.isNull(syncIssueIndex)) {
            _tmpSyncIssue = null
          } else {
            val _tmp_5: String
            _tmp_5 = _stmt.getText(syncIssueIndex)
            _tmpSyncIssue = VehicleDao.syncIssueFromString(_tmp_5)
          }
          // Arguments are positional and must follow VehicleEntity's constructor order; swapping
          // two adjacent Booleans or the two Longs would still compile.
          _item = VehicleEntity(_tmpId, _tmpName, _tmpEnergy, _tmpCostPerKm, _tmpActive, _tmpCreatedAtEpochMs, _tmpVersion, _tmpPendingSync, _tmpPendingActivation, _tmpDeleted, _tmpSyncIssue)
          _result.add(_item)
        }
        // Returning inside try still runs the finally block, so the statement is closed before the
        // list reaches the caller.
        return _result
      } finally {
        _stmt.close()
      }
    } else {
      // Kind 1 is the one VehicleDao.getNotDeleted uses. Rows whose deleted flag is nonzero stay
      // in the table but are not returned.
      if (kind == 1) {
        val _connection_2 = p1 as SQLiteConnection
        val _stmt_1 = _connection_2.prepare("SELECT * FROM vehicles WHERE deleted = 0 ORDER BY createdAtEpochMs, id")
        try {
          val idIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "id")
          val nameIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "name")
          val energyIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "energy")
          val costPerKmIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "costPerKm")
          val activeIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "active")
          val createdAtEpochMsIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "createdAtEpochMs")
          val versionIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "version")
          val pendingSyncIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "pendingSync")
          val pendingActivationIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "pendingActivation")
          val deletedIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "deleted")
          val syncIssueIndex_1: Int = getColumnIndexOrThrow(_stmt_1, "syncIssue")
          val _result_1: MutableList<VehicleEntity> = mutableListOf()
          // Decoding matches the kind 0 loop column for column, so a change to VehicleEntity's
          // fields has to be made in every branch.
          while (_stmt_1.step()) {
            val _item_1: VehicleEntity
            val _tmpId_1: String
            _tmpId_1 = _stmt_1.getText(idIndex_1)
            val _tmpName_1: String
            _tmpName_1 = _stmt_1.getText(nameIndex_1)
            val _tmpEnergy_1: EnergyType
            val _tmp_6: String
            _tmp_6 = _stmt_1.getText(energyIndex_1)
            _tmpEnergy_1 = VehicleDao.energyFromString(_tmp_6)
            val _tmpCostPerKm_1: Double?
            if (_stmt_1.isNull(costPerKmIndex_1)) {
              _tmpCostPerKm_1 = null
            } else {
              _tmpCostPerKm_1 = _stmt_1.getDouble(costPerKmIndex_1)
            }
            val _tmpActive_1: Boolean
            val _tmp_7: Int
            _tmp_7 = _stmt_1.getLong(activeIndex_1).toInt()
            _tmpActive_1 = _tmp_7 != 0
            val _tmpCreatedAtEpochMs_1: Long
            _tmpCreatedAtEpochMs_1 = _stmt_1.getLong(createdAtEpochMsIndex_1)
            val _tmpVersion_1: Long
            _tmpVersion_1 = _stmt_1.getLong(versionIndex_1)
            val _tmpPendingSync_1: Boolean
            val _tmp_8: Int
            _tmp_8 = _stmt_1.getLong(pendingSyncIndex_1).toInt()
            _tmpPendingSync_1 = _tmp_8 != 0
            val _tmpPendingActivation_1: Boolean
            val _tmp_9: Int
            _tmp_9 = _stmt_1.getLong(pendingActivationIndex_1).toInt()
            _tmpPendingActivation_1 = _tmp_9 != 0
            val _tmpDeleted_1: Boolean
            val _tmp_10: Int
            _tmp_10 = _stmt_1.getLong(deletedIndex_1).toInt()
            _tmpDeleted_1 = _tmp_10 != 0
            val _tmpSyncIssue_1: SyncIssue?
            if (_stmt_1.isNull(syncIssueIndex_1)) {
              _tmpSyncIssue_1 = null
            } else {
              val _tmp_11: String
              _tmp_11 = _stmt_1.getText(syncIssueIndex_1)
              _tmpSyncIssue_1 = VehicleDao.syncIssueFromString(_tmp_11)
            }
            _item_1 = VehicleEntity(_tmpId_1, _tmpName_1, _tmpEnergy_1, _tmpCostPerKm_1, _tmpActive_1, _tmpCreatedAtEpochMs_1, _tmpVersion_1, _tmpPendingSync_1, _tmpPendingActivation_1, _tmpDeleted_1, _tmpSyncIssue_1)
            _result_1.add(_item_1)
          }
          return _result_1
        } finally {
          _stmt_1.close()
        }
      }
      // Reached for every kind other than 0 and 1, negative values included; it runs the same
      // filtered, ordered query as kind 1.
      val _connection_4 = p1 as SQLiteConnection
      val _stmt_2 = _connection_4.prepare("SELECT * FROM vehicles WHERE deleted = 0 ORDER BY createdAtEpochMs, id")
      try {
        val idIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "id")
        val nameIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "name")
        val energyIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "energy")
        val costPerKmIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "costPerKm")
        val activeIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "active")
        val createdAtEpochMsIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "createdAtEpochMs")
        val versionIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "version")
        val pendingSyncIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "pendingSync")
        val pendingActivationIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "pendingActivation")
        val deletedIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "deleted")
        val syncIssueIndex_2: Int = getColumnIndexOrThrow(_stmt_2, "syncIssue")
        val _result_2: MutableList<VehicleEntity> = mutableListOf()
        while (_stmt_2.step()) {
          val _item_2: VehicleEntity
          val _tmpId_2: String
          _tmpId_2 = _stmt_2.getText(idIndex_2)
          val _tmpName_2: String
          _tmpName_2 = _stmt_2.getText(nameIndex_2)
          val _tmpEnergy_2: EnergyType
          val _tmp_12: String
          _tmp_12 = _stmt_2.getText(energyIndex_2)
          _tmpEnergy_2 = VehicleDao.energyFromString(_tmp_12)
          val _tmpCostPerKm_2: Double?
          if (_stmt_2.isNull(costPerKmIndex_2)) {
            _tmpCostPerKm_2 = null
          } else {
            _tmpCostPerKm_2 = _stmt_2.getDouble(costPerKmIndex_2)
          }
          val _tmpActive_2: Boolean
          val _tmp_13: Int
          _tmp_13 = _stmt_2.getLong(activeIndex_2).toInt()
          _tmpActive_2 = _tmp_13 != 0
          val _tmpCreatedAtEpochMs_2: Long
          _tmpCreatedAtEpochMs_2 = _stmt_2.getLong(createdAtEpochMsIndex_2)
          val _tmpVersion_2: Long
          _tmpVersion_2 = _stmt_2.getLong(versionIndex_2)
          val _tmpPendingSync_2: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt_2.getLong(pendingSyncIndex_2).toInt()
          _tmpPendingSync_2 = _tmp_14 != 0
          val _tmpPendingActivation_2: Boolean
          val _tmp_15: Int
          _tmp_15 = _stmt_2.getLong(pendingActivationIndex_2).toInt()
          _tmpPendingActivation_2 = _tmp_15 != 0
          val _tmpDeleted_2: Boolean
          val _tmp_16: Int
          _tmp_16 = _stmt_2.getLong(deletedIndex_2).toInt()
          _tmpDeleted_2 = _tmp_16 != 0
          val _tmpSyncIssue_2: SyncIssue?
          if (_stmt_2.isNull(syncIssueIndex_2)) {
            _tmpSyncIssue_2 = null
          } else {
            val _tmp_17: String
            _tmp_17 = _stmt_2.getText(syncIssueIndex_2)
            _tmpSyncIssue_2 = VehicleDao.syncIssueFromString(_tmp_17)
          }
          _item_2 = VehicleEntity(_tmpId_2, _tmpName_2, _tmpEnergy_2, _tmpCostPerKm_2, _tmpActive_2, _tmpCreatedAtEpochMs_2, _tmpVersion_2, _tmpPendingSync_2, _tmpPendingActivation_2, _tmpDeleted_2, _tmpSyncIssue_2)
          _result_2.add(_item_2)
        }
        return _result_2
      } finally {
        // Closing releases the prepared statement even when a converter throws partway through the
        // rows.
        _stmt_2.close()
      }
    }
  }
}
