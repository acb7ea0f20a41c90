/*
 * The pieces StatsKt.kt calls by names no file of the tree declares. The stats body
 * (StatsScreenContent) and the week-km card (WeekKmContent) are the readable WeatherHistoryContent
 * and SummaryCardContent (variant 0); the export action opens the export for a paid plan and the
 * paywall otherwise. PeriodReportScreen's header action stays empty (HeaderContent is not in the build); its
 * content and bottom bar are small: the range switch (year / quarter), the totals and the section
 * toggles, and an export button that advances the shared export step.
 */
package app.mileage3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.format.Language
import app.format.LocaleFormats
import app.gk.state.GkViewModel
import app.gk.state.OffersViewModel
import app.icons.AppIcons
import app.icons.ColorTheme
import app.icons.Components
import app.mileage.PeriodStats
import app.mileage.PeriodTotals
import app.ui.theme.GkColors
import app.ui.theme.LocalGkTypography
import java.time.LocalDate

/** The stats body: WeatherHistoryContent with its tab strip writing the period index back. */
@Composable
internal fun ColumnScope.StatsScreenContent(
    days: Int,
    stats: PeriodStats,
    offersVm: OffersViewModel,
    lang: Language,
    c: GkColors,
    vm: GkViewModel,
    periodIdx: Int,
    onPeriodChange: (Int) -> Unit,
    onMileage: () -> Unit,
) {
    val selected = remember { mutableIntStateOf(periodIdx) }
    LaunchedEffect(selected.intValue) { if (selected.intValue != periodIdx) onPeriodChange(selected.intValue) }
    with(WeatherHistoryContent(days, stats, offersVm, lang, c, vm, onMileage, selected)) { Content() }
}

/** The stats top bar's export: the export screen on a paid plan, else the paywall. */
@Composable
internal fun StatsExportAction(vm: GkViewModel, onExport: () -> Unit, onPaywall: () -> Unit) {
    IconButton(onClick = { if (vm.isPremium()) onExport() else onPaywall() }, modifier = Modifier.testTag("stats_export")) {
        Icon(AppIcons.summaryCard, contentDescription = null)
    }
}

/** The week-km card's content: SummaryCardContent's amount layout. */
@Composable
internal fun ColumnScope.WeekKmContent(c: GkColors, km: Double, lang: Language) {
    with(SummaryCardContent(c, km, lang, 0)) { Content() }
}

/**
 * The report's top bar action. HeaderContent (the tree's label/icon action, whose labels and
 * actions are not in the build) would fill it; the report shows no action until it joins.
 */
@Composable
internal fun RowScope.ReportHeaderAction() {
}

/** The report's bottom bar: one button that moves the shared export step on; the last step leaves. */
@Composable
internal fun ReportExportBar(onBack: () -> Unit, exportStep: MutableIntState) {
    Components.Button(
        text = if (exportStep.intValue == 0) "PDF" else "✓",
        theme = ColorTheme.INVERSE,
        buttonHeight = 48.dp,
        onClick = { if (exportStep.intValue == 0) exportStep.intValue = 1 else onBack() },
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    )
}

/** The report's body: the range switch, its totals and one toggle per report section. */
@Composable
internal fun ColumnScope.ReportContent(
    labels: List<String>,
    c: GkColors,
    today: LocalDate,
    quarter: Int,
    range: MutableIntState,
    totals: PeriodTotals,
    lang: Language,
    sections: SnapshotStateList<Boolean>,
    exportStep: MutableIntState,
) {
    Components.SegmentedTabs(listOf(today.year.toString(), "Q$quarter ${today.year}"), range.intValue) { range.intValue = it }
    Spacer(Modifier.height(12.dp))
    val typography = LocalGkTypography.current
    Text(LocaleFormats.formatMoney(totals.earnings, 2, lang), color = c.textPrimary, style = typography.headline)
    Text("${LocaleFormats.formatDecimal(totals.businessKm, 1, lang)} / ${LocaleFormats.formatDecimal(totals.tripKm, 1, lang)} km · ${totals.workDays}", color = c.textSecondary, style = typography.body)
    Spacer(Modifier.height(12.dp))
    labels.forEachIndexed { i, label ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = sections[i], onCheckedChange = { sections[i] = it; exportStep.intValue = 0 })
            Text(label, color = c.textPrimary, style = typography.body)
        }
    }
}

/**
 * The stats screen's highlighted text (the peak hours): the brand text colour. Support's highlight is
 * a card colour under link-coloured text (app/support2/SupportTheme.kt), so the palette has no one slot for both.
 */
internal val GkColors.highlight: androidx.compose.ui.graphics.Color get() = brandText
