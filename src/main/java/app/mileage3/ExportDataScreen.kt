/*
 * The export screen (stats/export): the months of the mileage report as checkbox rows, the details
 * of the newest checked month, PDF or CSV, and an export button that writes the newest checked
 * month in the chosen format and opens the share sheet (ReportSharer). The body is
 * ExportScreenContent; the months and their figures come from MileageReportViewModel, priced with
 * the user's country and shown in the user's unit. The cancel tab leaves nothing to export.
 */
package app.mileage3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.gk.state.GkViewModel
import app.gk.state.LocalDistanceUnit
import app.icons.ColorTheme
import app.icons.Components
import app.mileage.ExportDetails
import app.offers.ReportFormat
import app.offers.ReportOptions
import app.ui.theme.LocalGkColors
import java.time.LocalDate
import java.time.format.TextStyle
import kotlinx.coroutines.launch

/**
 * The export screen keeps which months are checked, the tab and the format as its own state, and
 * reads the months and their figures from the report view model's state.
 */
@Composable
fun ExportDataScreen(vm: GkViewModel, onBack: () -> Unit = {}) {
    val reportViewModel = hiltViewModel<MileageReportViewModel>()
    val country = vm.country()
    // Runs again whenever the view model instance or the user's country changes, so the months are
    // repriced for the current country.
    LaunchedEffect(reportViewModel, country) { reportViewModel.selectCountry(country) }
    // The state is null until the first report arrives; months is then empty, nothing can be
    // checked and the export button stays disabled.
    val state by reportViewModel.state.collectAsState()
    val months = state?.months.orEmpty()
    val language = vm.language()
    val unit = vm.distanceUnit()
    val locale = app.format.LocaleFormats.toLocale(language)
    val colors = LocalGkColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both strings are resolved here, during composition, because the click handler runs outside
    // it and cannot call stringResource.
    val chooserTitle = stringResource(R.string.mileage_share_title)
    val fallback = stringResource(R.string.mileage_share_failed)

    // One checkbox per month, the newest checked at first; rebuilt when the number of months changes.
    val checked = remember(months.size) { mutableStateListOf<Boolean>().apply { months.indices.forEach { add(it == 0) } } }
    // Index shared with ExportScreenContent, which changes it; the button reads tab 2 as nothing
    // to export.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Format index 1 means CSV; any other value means PDF (see onClick).
    val selectedFormat = remember { mutableIntStateOf(0) }
    // Read from the report view model's clock, so the fallback range follows the same date as the
    // report.
    val today = LocalDate.now(reportViewModel.clock)
    // Each month's label is its full standalone month name with the first letter titlecased in the
    // user's locale, then its year; a range starting on the first of March gives "March" and the
    // year in English.
    val items = months.map { month ->
        val from = month.summary.from
        from.month.getDisplayName(TextStyle.FULL_STANDALONE, locale).replaceFirstChar { it.titlecase(locale) } + " " + from.year
    }
    // The lowest checked index wins, which is the newest checked month; getOrNull keeps an index
    // past the checkbox list from throwing.
    val chosen = months.indices.firstOrNull { checked.getOrNull(it) == true }?.let { months[it] }
    // With nothing checked the card still shows the newest month, while the button stays disabled.
    val shown = chosen ?: months.firstOrNull()
    // Without any month the card shows the current month from its first day to today, with zero
    // distances and no deduction. Business distance is trip plus approach, so personal kilometres
    // count only in the total.
    val details = ExportDetails(
        from = shown?.summary?.from ?: today.withDayOfMonth(1),
        to = shown?.summary?.to ?: today,
        totalKm = shown?.summary?.totalKm ?: 0.0,
        businessKm = shown?.summary?.let { it.tripKm + it.approachKm } ?: 0.0,
        unit = unit,
        deduction = shown?.deduction?.amount,
    )

    // Composables below read this unit to show the card's distances in the user's unit.
    CompositionLocalProvider(LocalDistanceUnit provides unit) {
        Components.screen(title = stringResource(R.string.export_title), onBack = onBack) {
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // ExportScreenContent gets the state holders themselves, so its checkbox, tab and
                // format changes recompose this screen and reach the button.
                with(ExportScreenContent(items, colors, today, months.size, selectedTab, details, language, checked, selectedFormat)) {
                    Content()
                }
                Spacer(Modifier.height(20.dp))
                Components.Button(
                    text = stringResource(R.string.export_button),
                    theme = ColorTheme.INVERSE,
                    buttonHeight = 48.dp,
                    modifier = Modifier.fillMaxWidth().testTag("export_button"),
                    enabled = chosen != null && selectedTab.intValue != 2,
                    onClick = {
                        val month = chosen ?: return@Button
                        val format = if (selectedFormat.intValue == 1) ReportFormat.CSV else ReportFormat.PDF
                        scope.launch {
                            // The coroutine runs in the screen's scope, so leaving the screen
                            // cancels an export that is still running.
                            ReportSharer(reportViewModel, month, vm, ReportOptions(language, format), context, chooserTitle, fallback).invoke(this)
                        }
                    },
                )
            }
        }
    }
}
