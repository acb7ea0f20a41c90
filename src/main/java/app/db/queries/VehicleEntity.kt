/*
 * Declares the vehicles row type, holding the vehicle's own fields plus version, sync and deletion
 * flags.
 */
package app.db.queries

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.offers.EnergyType
import app.offers.Vehicle

/** One row of the `vehicles` table. */
@Entity(tableName = "vehicles")
data class VehicleEntity(
  @PrimaryKey
  val id: String,
  val name: String,
  val energy: EnergyType,
  val costPerKm: Double?,
  val active: Boolean,
  val createdAtEpochMs: Long,
  val version: Long,
  val pendingSync: Boolean,
  val pendingActivation: Boolean,
  val deleted: Boolean,
  val syncIssue: SyncIssue?,
) {
  /**
   * Keeps only the first five fields; version, the sync flags, deleted and syncIssue are dropped.
   */
  fun toVehicle(): Vehicle = Vehicle(
    id,
    name,
    energy,
    costPerKm,
    active,
  )
}
