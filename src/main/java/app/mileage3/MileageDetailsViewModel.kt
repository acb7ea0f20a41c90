/*
 * Exposes mileage details as a StateFlow that starts as null. Each pairing of the latest segment
 * query result with the latest vehicle list is passed through MileageDetailsCalculator, which
 * reads this view model's period, clock and today.
 */
package app.mileage3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vehicles.VehicleRepository
import app.mileage.MileagePeriod
import app.mileage2.MileageSegmentQuery
import java.time.Clock
import java.time.LocalDate
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class MileageDetailsViewModel(
    savedState: SavedStateHandle,
    mileage: MileageSegmentQuery,
    vehicles: VehicleRepository,
    val clock: Clock,
) : ViewModel() {
    /**
     * A missing or unrecognised saved period name falls back to WEEK.
     */
    val period = savedState.get<String>("period")
        .let { stored -> MileagePeriod.entries.firstOrNull { it.name == stored } }
        ?: MileagePeriod.WEEK
    /**
     * Computed once at construction, so the queried range stays fixed for this instance.
     */
    val today = LocalDate.now(clock)
    val state = combine(
        mileage.mileageSegmentsInRange(period.startDate(today), today),
        vehicles.observeVehicles(),
        MileageDetailsCalculator(this)::invoke,
    )
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

}
