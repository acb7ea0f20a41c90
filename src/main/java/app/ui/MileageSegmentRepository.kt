/*
 * Where MileageRecorder stores its segments: the mileage_segments table through PlatformDao, with
 * the vehicle source that names the active vehicle of each saved segment.
 */
package app.ui

import app.db.queries.PlatformDao
import app.vehicles.VehicleDataSource

class MileageSegmentRepository(
    val dao: PlatformDao,
    val vehicles: VehicleDataSource,
)
