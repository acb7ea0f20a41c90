/*
 * Loads mileage data over a range long enough for every view and turns it into a live report state
 * that follows the selected period, rates and country. Segments, vehicles and offers arrive as
 * repository flows. The period, country and rates are held in mutable flows that other code writes
 * to. Any change in any source rebuilds the whole state through the loader. Exporting a month runs
 * on the IO dispatcher.
 */
package app.mileage3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.format.Language
import app.mileage.MileagePeriod
import app.mileage2.MileageMonthReport
import app.mileage2.MileageRatesRepository
import app.mileage2.MileageSegmentQuery
import app.mileage2.MileageSettings
import app.mileage2.ReportEnvironment
import app.offers.Country
import app.offers.DistanceUnit
import app.offers.MileageRate
import app.offers.ReportFormat
import app.offers.ReportOptions
import app.schedule.SettingsProvider
import app.vehicles.VehicleRepository
import java.io.File
import java.io.IOException
import java.time.Clock
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MileageReportViewModel(

    mileage: MileageSegmentQuery,

    activity: SettingsProvider,

    val rates: MileageRatesRepository,

    val exporter: ReportEnvironment,

    config: MileageSettings,

    clock: Clock,

    vehicles: VehicleRepository,

) : ViewModel() {

    val clock = clock

    /**
     * Computed once at construction, so the report keeps the same reference day for the life of
     * the view model.
     */
    val today = LocalDate.now(clock)

    val config = config

    val periodFlow =
        MutableStateFlow(MileagePeriod.WEEK)

    val countryFlow =
        MutableStateFlow<Country?>(null)

    val offersFlow =
        MutableStateFlow(emptyList<MileageRate>())

    val state: StateFlow<MileageReportState?>

    init {
        // First day of the month five months back, the oldest month the loader summarises.
        val maxDate =
            today.withDayOfMonth(1).minusMonths(5)

        var minPeriodStart =
            MileagePeriod.entries
                .first()
                .startDate(today)

        // Finds the earliest start date among all periods, so switching period never needs older
        // data than was loaded.
        for (p in MileagePeriod.entries.iterator()) {
            val d = p.startDate(today)
            if (minPeriodStart > d) {
                minPeriodStart = d
            }
        }

        // Load from the start of the year that covers both the month list and every period
        val start =
            minOf(maxDate, minPeriodStart)
                .withDayOfYear(1)

        val segmentsFlow =
            mileage.mileageSegmentsInRange(start, today)

        val vehiclesFlow =
            vehicles.observeVehicles()

        val combinedFlow =
            combine(
                segmentsFlow,
                vehiclesFlow
            ) { segments, vehicleList -> Pair(segments, vehicleList) }

        val offerRecordsFlow =
            activity.offers(
                start.atStartOfDay(activity.clock.zone).toInstant()
            )

        // Because null countries are filtered out, no state is built until a country is set, and
        // state holds null until then.
        state = combine(
            combinedFlow,
            offerRecordsFlow,
            periodFlow,
            offersFlow,
            countryFlow.filterNotNull()
        ) { segmentsAndVehicles, offers, period, kmRates, country ->
            ReportStateLoader(
                this,
                segmentsAndVehicles,
                offers,
                period,
                kmRates,
                country
            ).invoke()
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            null
        )
    }

    /** Shows [period]: PeriodUpdater stores it when it differs from the current one. */
    fun selectPeriod(period: MileagePeriod) {
        viewModelScope.launch(block = PeriodUpdater(this, period))
    }

    /** Prices the report with the rates of [country]: cached ones first, then fetched ones. */
    fun selectCountry(country: Country) {
        countryFlow.value = country
        viewModelScope.launch { RatesCollector(this@MileageReportViewModel, country).invoke() }
    }

    /**
     * Writes [month] in the language and format of [options]: the PDF of exportMonth, or a CSV of
     * its days. Only IOException becomes a null result.
     */
    suspend fun exportReport(month: MileageMonthReport, unit: DistanceUnit, options: ReportOptions): File? {
        if (options.format == ReportFormat.PDF) {
            return exportMonth(month, options.language, unit)
        }
        return try {
            val country = countryFlow.value ?: Country.DEFAULT
            withContext(Dispatchers.IO) {
                exporter.exportCsv(month, options.language, unit, country, ReportTheme.theme)
            }
        } catch (e: IOException) {
            null
        }
    }

    suspend fun exportMonth(month: MileageMonthReport, format: Language, unit: DistanceUnit): File? {
        return try {
            // Falls back to the default country when none is selected. Only IOException becomes a
            // null result; other failures propagate to the caller.
            val country = countryFlow.value ?: Country.DEFAULT
            withContext(Dispatchers.IO) {
                exporter.export(month, format, unit, country, ReportTheme.theme)
            }
        } catch (e: IOException) {
            null
        }
    }

}
