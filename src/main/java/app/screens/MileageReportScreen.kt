/*
 * The mileage report (stats/mileage, zenrobex://stats/mileage), as AppRouteContent branch 20 calls
 * it: the shared view model first, then the report view model, back, the export action (the
 * export screen, or the paywall without a plan that includes it) and the period details. The
 * report is priced with the rates of the user's country; the distances follow the user's unit. A
 * monthly report row is exported as a PDF and shared at once (ReportSharer); without a plan that
 * includes exports it leads to the same place as the export action.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.R
import app.gk.state.GkViewModel
import app.gk.state.LocalDistanceUnit
import app.mileage.MileagePeriod
import app.mileage2.MileageMonthReport
import app.mileage3.MileageReportViewModel
import app.mileage3.ReportSharer
import app.offers.ReportFormat
import app.offers.ReportOptions
import app.schedule.ui.mileageReportScreen
import kotlinx.coroutines.launch

@Composable
fun MileageReportScreen(
    vm: GkViewModel,
    reportViewModel: MileageReportViewModel,
    onBack: () -> Unit,
    onNavigateToInsights: () -> Unit,
    onNavigate: (MileagePeriod) -> Unit,
) {
    val country = vm.country()
    LaunchedEffect(reportViewModel, country) { reportViewModel.selectCountry(country) }
    val state by reportViewModel.state.collectAsState()
    val language = vm.language()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val chooserTitle = stringResource(R.string.mileage_share_title)
    val fallback = stringResource(R.string.mileage_share_failed)
    CompositionLocalProvider(LocalDistanceUnit provides vm.distanceUnit()) {
        mileageReportScreen(
            state = state,
            lang = language,
            zoneId = reportViewModel.clock.zone,
            canExport = state?.months?.isNotEmpty() == true,
            onBack = onBack,
            onPeriod = { reportViewModel.selectPeriod(it) },
            onExport = onNavigateToInsights,
            onReport = { month ->
                if (vm.isPremium()) {
                    val options = ReportOptions(language, ReportFormat.PDF)
                    scope.launch {
                        ReportSharer(reportViewModel, month as MileageMonthReport, vm, options, context, chooserTitle, fallback).invoke(this)
                    }
                } else {
                    onNavigateToInsights()
                }
            },
            onSelect = { period -> onNavigate(period as MileagePeriod) },
        )
    }
}
