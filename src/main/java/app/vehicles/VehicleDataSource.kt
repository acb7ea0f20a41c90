/*
 * What the rest of the app reads about the user's vehicles: the active one and the live list.
 * VehicleRepository implements it over the local vehicles table.
 */
package app.vehicles

import app.offers.Vehicle
import kotlinx.coroutines.flow.Flow

interface VehicleDataSource {
    /** Id of the active vehicle, else of the first one; null with no vehicles. */
    suspend fun getActiveVehicleId(): String?

    /** The stored vehicles, re-emitted on every change. */
    fun observeVehicles(): Flow<List<Vehicle>>
}
