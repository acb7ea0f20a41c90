/*
 * Room entity for the mileage_segments table, keyed by id. EntityBinder binds these fields in
 * declaration order, with the end time, platform and vehicle nullable.
 */
package app.db.queries

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.offers.MileageKind
import app.offers.Platform

@Entity(tableName = "mileage_segments")
data class MileageSegmentEntity(
    @PrimaryKey val id: String,
    val startEpochMs: Long,
    val endEpochMs: Long?,
    val fromLabel: String,
    val toLabel: String,
    val km: Double,
    val kind: MileageKind,
    val platform: Platform?,
    val vehicleId: String?,
    val pendingSync: Boolean,
)
