/*
 * Today's mileage for the mileage screen and the dashboard (ProviderSwitch id 8): the segments
 * recorded today, newest first, as rows to edit; the day's totals as a MileageDay and as a
 * MileageSummary (whose totalKm the dashboard shows); and the vehicles they can be counted for.
 * Reassigning a segment to a vehicle or changing its kind writes the row and marks it for sync.
 * The mileage export is a Pro feature: runIfPro runs it only with a paid or trial plan. Today is
 * the calendar day of the clock, fixed at construction.
 */
package app.vehicles2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ConfigSource
import app.mileage.ActivitySegment
import app.mileage.MileageSummary
import app.mileage2.MileageSegmentQuery
import app.offers.MileageDay
import app.offers.MileageKind
import app.offers.MileageSegment
import app.offers.PlanType
import app.offers.Vehicle
import app.schedule.ui.toDomainSummary
import app.schedule.ui.updateKind
import app.schedule.ui.updateVehicle
import app.ui.buildReport
import app.ui.sumForType
import app.vehicles.VehicleRepository
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MileageViewModel(
    private val mileage: MileageSegmentQuery,
    private val vehicleRepository: VehicleRepository,
    private val config: ConfigSource,
    val clock: Clock,
) : ViewModel() {
    val today: LocalDate = LocalDate.now(clock)

    private val rows = mileage.segmentEntitiesInRange(today, today)

    /** The stored vehicles, the active one flagged. */
    val vehicles: StateFlow<List<Vehicle>> =
        vehicleRepository.observeVehicles().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Today's segments, newest first. */
    val segments: StateFlow<List<MileageSegment>> = rows.map { list ->
        list.map { row ->
            MileageSegment(
                id = row.id,
                kind = row.kind,
                platform = row.platform,
                fromLocation = row.fromLabel,
                toLocation = row.toLabel,
                timeLabel = timeLabel(row.startEpochMs, row.endEpochMs),
                distanceKm = row.km,
                vehicle = row.vehicleId,
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val activitySegments = rows.map { list ->
        list.map { row ->
            ActivitySegment(
                Instant.ofEpochMilli(row.startEpochMs),
                row.endEpochMs?.let { Instant.ofEpochMilli(it) },
                row.km,
                row.kind,
                row.vehicleId,
                row.platform,
            )
        }
    }

    /** Today's figures; totalKm is the distance the dashboard shows. */
    val state: StateFlow<MileageSummary> = combine(activitySegments, vehicles) { list, vehicleList ->
        buildReport(list, emptyList(), today, today, clock.zone, vehicleList)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        buildReport(emptyList(), emptyList(), today, today, clock.zone, emptyList()),
    )

    /**
     * Today as the mileage screen's day card shows it: totals by kind, the segments, the vehicle
     * the day counts for (the active one) and whether mileage starts with the offer service.
     */
    val day: StateFlow<MileageDay> = combine(activitySegments, segments, vehicles, config.observe()) { list, rowsList, vehicleList, appState ->
        val trip = list.sumForType(MileageKind.TRIP)
        val approach = list.sumForType(MileageKind.APPROACH)
        val personal = list.sumForType(MileageKind.PERSONAL)
        MileageDay(
            totalKm = trip + approach + personal,
            tripKm = trip,
            approachKm = approach,
            personalKm = personal,
            recording = true,
            segments = rowsList,
            vehicleId = (vehicleList.firstOrNull { it.active } ?: vehicleList.firstOrNull())?.id,
            startWithService = appState.mileageStartsWithService,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, MileageDay(0.0, 0.0, 0.0, 0.0, true, emptyList(), null, true))

    /** Whether the plan includes the Pro features (a paid plan, or a trial). */
    val isPro: StateFlow<Boolean> = config.observe()
        .map { state -> state.entitlement.toDomainSummary().let { it.plan != PlanType.FREE || it.isTrialing } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Runs [action] when the plan includes Pro features; returns whether it ran. */
    fun runIfPro(action: () -> Unit): Boolean {
        if (!isPro.value) return false
        action()
        return true
    }

    /** Counts [segment] for [vehicle] (null: for no vehicle). */
    fun assignVehicle(segment: MileageSegment, vehicle: Vehicle?) {
        viewModelScope.launch { mileage.dao.updateVehicle(segment.id, vehicle?.id) }
    }

    /** Changes what [segment] was driven for. */
    fun setType(segment: MileageSegment, kind: MileageKind) {
        viewModelScope.launch { mileage.dao.updateKind(segment.id, kind) }
    }

    private fun timeLabel(startMs: Long, endMs: Long?): String {
        val zone = clock.zone
        val start = Instant.ofEpochMilli(startMs).atZone(zone).format(TIME)
        val end = endMs?.let { Instant.ofEpochMilli(it).atZone(zone).format(TIME) } ?: return start
        return "$start–$end"
    }

    private companion object {
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}
