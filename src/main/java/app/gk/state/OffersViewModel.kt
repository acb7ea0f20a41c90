/*
 * The stats tab's view model (ProviderSwitch id 0). It is built from the offer and mileage source,
 * the stored app state and the clock; the members the stats screen reads join with that screen.
 * activeProfile holds the recorded offers and mileage segments of the last 60 work days (the
 * longest window the stats compare: 30 days and the 30 before), profileState the selected work day
 * with the zone and the work-day start hour the days are cut with.
 */
package app.gk.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ConfigSource
import app.mileage.ActivityOffer
import app.mileage.ActivitySegment
import app.mileage.workDate
import app.mileage.workStartInstant
import app.mileage2.MileageSegmentQuery
import app.schedule.SettingsProvider
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The recorded activity the stats count: offers and mileage segments. */
data class StatsActivity(val offers: List<ActivityOffer>, val segments: List<ActivitySegment>)

/** The selected work day ([start]), the zone and the hour work days start at. */
data class StatsDay(val start: LocalDate, val zone: ZoneId, val startHour: Int)

@OptIn(ExperimentalCoroutinesApi::class)
class OffersViewModel(
    internal val settings: SettingsProvider,
    internal val configSource: ConfigSource,
    internal val clock: Clock,
) : ViewModel() {
    private fun dayOf(startHour: Int) = StatsDay(workDate(clock.instant(), clock.zone, startHour), clock.zone, startHour)

    /** Today's work day, cut at the stored work-day start hour. */
    val profileState: StateFlow<StatsDay> = configSource.observe()
        .map { dayOf(it.workDayStartHour) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, dayOf(4))

    /** Offers and segments from 60 work days before the selected day on, re-read as they change. */
    val activeProfile: StateFlow<StatsActivity?> = profileState
        .flatMapLatest { day ->
            val from = day.start.minusDays(60)
            combine(
                settings.offers(workStartInstant(day.startHour, from, day.zone)),
                MileageSegmentQuery(settings.platformDao, clock).mileageSegmentsInRange(from, day.start.plusDays(1)),
            ) { offers, segments -> StatsActivity(offers, segments) }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
