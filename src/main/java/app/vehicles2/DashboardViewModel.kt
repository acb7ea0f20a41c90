/*
 * The vehicle garage (ProviderSwitch id 17, the dashboard's vehicles): the stored vehicles, each
 * with the distance counted for it since the first of the month, and the edits the garage makes.
 * save checks the form (VehicleForm.isValid: a name of 1 to 40 characters, a cost blank or 0 to 5
 * per km) and refuses an invalid one; a new vehicle gets a fresh id and becomes active only when
 * it is the first (VehicleListOps). Edits go to the local table through VehicleRepository, which
 * marks them for sync; with a signed-in account each edit is then synced with the server
 * (/me/vehicles), and a failed sync leaves the marks for the next one.
 */
package app.vehicles2

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.remote.ApiException
import app.mileage2.MileageSegmentQuery
import app.offers.DistanceUnit
import app.offers.Vehicle
import app.offers.VehicleRules
import app.vehicles.VehicleRepository
import java.io.IOException
import java.time.Clock
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val vehicles: VehicleRepository,
    mileage: MileageSegmentQuery,
    val clock: Clock,
) : ViewModel() {
    private val rules = VehicleRules()

    /** The vehicles with this month's distance, in stored order. */
    val items: StateFlow<List<VehicleItem>> = LocalDate.now(clock).let { today ->
        combine(vehicles.observeVehicles(), mileage.mileageSegmentsInRange(today.withDayOfMonth(1), today)) { list, segments ->
            val kmByVehicle = segments.filter { it.vehicleId != null }.groupBy { it.vehicleId }.mapValues { (_, s) -> s.sumOf { it.km } }
            list.map { VehicleItem(it, kmByVehicle[it.id] ?: 0.0) }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val syncing = MutableStateFlow(false)

    /** True while a sync with the server runs. */
    val isSyncing: StateFlow<Boolean> = syncing.asStateFlow()

    /**
     * Stores [form] (a new vehicle when its id is null) with its cost converted from [unit] to
     * per km; returns false, storing nothing, when the form is not valid.
     */
    fun save(form: VehicleForm, unit: DistanceUnit, signedIn: Boolean): Boolean {
        if (!form.isValid(rules, unit)) return false
        val vehicle = Vehicle(
            id = form.id ?: UUID.randomUUID().toString(),
            name = form.name.trim(),
            energy = form.energy,
            costPerKm = if (form.cost.isBlank()) null else form.costIn(unit),
            active = false,
        )
        viewModelScope.launch {
            vehicles.upsertVehicle(vehicle)
            if (signedIn) sync()
        }
        return true
    }

    /** Makes [id] the active vehicle. */
    fun select(id: String, signedIn: Boolean) {
        viewModelScope.launch {
            vehicles.selectVehicle(id)
            if (signedIn) sync()
        }
    }

    /** Removes [id]; the last vehicle is kept (VehicleListOps.removeVehicle). */
    fun remove(id: String, signedIn: Boolean) {
        viewModelScope.launch {
            if (vehicles.removeVehicle(id) && signedIn) sync()
        }
    }

    /** Sends the marked edits to the server and reads its list back. */
    suspend fun sync() {
        syncing.value = true
        try {
            vehicles.syncVehicles()
        } catch (e: ApiException) {
            Log.w(TAG, "Vehicle sync failed", e)
        } catch (e: IOException) {
            Log.w(TAG, "Vehicle sync failed", e)
        } finally {
            syncing.value = false
        }
    }

    private companion object {
        const val TAG = "Vehicles"
    }
}
