/*
 * The insides of the mileage details cards (MileageDetailsUi.kt), from the renderers of the
 * compiled grab-bag app/vehicles2/ComposableScreens.kt that stays out of the build: the driving
 * time split by kind, the distance split by kind, the per-platform rows, the per-vehicle rows and
 * the body that stacks the cards. Trip, approach and personal keep one colour each
 * (chartPrimary, chartSecondary, chartTertiary) in every chart and legend.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.R
import app.gk.state.GkViewModel
import app.mileage3.MileageDetailsViewModel
import app.format.Language
import app.format.LocaleFormats
import app.gk.state.LocalDistanceUnit
import app.mileage.DrivingTime
import app.mileage.MileageDetails
import app.mileage3.MileageDetailsState
import app.offers.DistanceUnit
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography
import kotlin.math.roundToInt

/**
 * The total driving time, a bar split by kind and one legend row per kind. The total is summed
 * before it is cut to whole minutes, each legend row is cut on its own.
 */
@Composable
fun renderDrivingTime(time: DrivingTime, colors: GkColors, lang: Language) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.mileage_details_time),
            Modifier.weight(1f),
            color = colors.textSecondary,
            style = LocalAppTypography.current.sectionLabel,
        )
        val total = time.trip.plus(time.approach).plus(time.personal)
        Text(
            LocaleFormats.formatDuration(total.toMinutes().toInt(), lang),
            Modifier.testTag("mileage_details_time"),
            color = colors.textPrimary,
            style = LocalAppTypography.current.titleSmall,
        )
    }
    Spacer(Modifier.height(10.dp))
    PlatformBreakdownChart(
        listOf(
            time.trip.toMillis().toDouble() to colors.chartPrimary,
            time.approach.toMillis().toDouble() to colors.chartSecondary,
            time.personal.toMillis().toDouble() to colors.chartTertiary,
        ),
    )
    LabeledValue(colors.chartPrimary, stringResource(R.string.mileage_kind_trip), LocaleFormats.formatDuration(time.trip.toMinutes().toInt(), lang), colors.textPrimary)
    LabeledValue(colors.chartSecondary, stringResource(R.string.mileage_kind_approach), LocaleFormats.formatDuration(time.approach.toMinutes().toInt(), lang), colors.textPrimary)
    LabeledValue(colors.chartTertiary, stringResource(R.string.mileage_kind_personal), LocaleFormats.formatDuration(time.personal.toMinutes().toInt(), lang), colors.textTertiary)
}

/** The total distance of the period, a bar split by kind and one legend row per kind. */
@Composable
fun renderDistanceBreakdown(d: MileageDetails, colors: GkColors, units: DistanceUnit, lang: Language) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.mileage_details_distance),
            Modifier.weight(1f),
            color = colors.textSecondary,
            style = LocalAppTypography.current.sectionLabel,
        )
        Text(
            LocaleFormats.formatQuantity(d.tripKm + d.approachKm + d.personalKm, lang, units),
            Modifier.testTag("mileage_details_total"),
            color = colors.textPrimary,
            style = LocalAppTypography.current.titleSmall,
        )
    }
    Spacer(Modifier.height(10.dp))
    PlatformBreakdownChart(listOf(d.tripKm to colors.chartPrimary, d.approachKm to colors.chartSecondary, d.personalKm to colors.chartTertiary))
    LabeledValue(colors.chartPrimary, stringResource(R.string.mileage_kind_trip), LocaleFormats.formatQuantity(d.tripKm, lang, units), colors.textPrimary)
    LabeledValue(colors.chartSecondary, stringResource(R.string.mileage_kind_approach), LocaleFormats.formatQuantity(d.approachKm, lang, units), colors.textPrimary)
    LabeledValue(colors.chartTertiary, stringResource(R.string.mileage_kind_personal), LocaleFormats.formatQuantity(d.personalKm, lang, units), colors.textTertiary)
}

/** One row per platform, each bar scaled against the platform with the most distance. */
@Composable
fun renderMileageStats(d: MileageDetails, colors: GkColors, lang: Language) {
    Text(
        stringResource(R.string.mileage_details_platforms),
        Modifier.padding(bottom = 6.dp),
        color = colors.textSecondary,
        style = LocalAppTypography.current.sectionLabel,
    )
    val maxKm = d.byPlatform.maxOfOrNull { it.totalKm } ?: 0.0
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        for (p in d.byPlatform) {
            PlatformMileageRow(p, maxKm, lang)
        }
    }
}

/** One row per vehicle with distance in the period: its name, its share of the distance and its distance. */
@Composable
fun renderVehicleList(state: MileageDetailsState, colors: GkColors, lang: Language) {
    Text(
        stringResource(R.string.mileage_details_vehicles),
        Modifier.padding(top = 12.dp, bottom = 4.dp),
        color = colors.textSecondary,
        style = LocalAppTypography.current.sectionLabel,
    )
    state.details.byVehicle.forEach { vehicle ->
        Box(Modifier.fillMaxWidth().height(1.dp).background(colors.divider))
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 54.dp)
                .padding(vertical = 8.dp)
                .testTag("mileage_details_vehicle_" + vehicle.vehicleId),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                // A vehicle removed since has no name left to show.
                val name = state.vehicles.firstOrNull { it.id == vehicle.vehicleId }?.name ?: ""
                Text(name, color = colors.textPrimary, overflow = TextOverflow.Ellipsis, maxLines = 1, style = LocalAppTypography.current.body)
                Text(
                    LocaleFormats.formatWithSuffix((vehicle.share * 100).roundToInt(), lang),
                    color = colors.textTertiary,
                    style = LocalAppTypography.current.caption,
                )
            }
            Text(
                LocaleFormats.formatQuantity(vehicle.km, lang, LocalDistanceUnit.current),
                color = colors.textPrimary,
                style = LocalAppTypography.current.body,
            )
        }
    }
}

/**
 * The cards of the details screen, scrolling: distance, driving time, the trip tiles, the
 * platforms and the vehicles (the last two only when they have rows). A progress indicator shows
 * until the state is loaded.
 */
@Composable
fun ColumnScope.renderMileageDetailsBody(state: MileageDetailsState?, lang: Language) {
    if (state == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val d = state.details
    Column(
        Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        DistanceCard(d, lang)
        MileageSummaryCard(d.drivingTime, lang)
        TripsCard(d, lang)
        if (d.byPlatform.isNotEmpty()) StatsCard(d, lang)
        if (d.byVehicle.isNotEmpty()) VehiclesSection(state, lang)
    }
}

/**
 * The details route (stats/mileage/details/{period}): the details view model reads the period from
 * the route, and back pops the route.
 */
@Composable
fun MileagePeriodDetailsScreen(navController: NavController, vm: GkViewModel) {
    val details = hiltViewModel<MileageDetailsViewModel>()
    val state by details.state.collectAsState()
    CompositionLocalProvider(LocalDistanceUnit provides vm.distanceUnit()) {
        MileageDetailsScreen(state, vm.language(), details.clock.zone) { navController.popBackStack() }
    }
}
