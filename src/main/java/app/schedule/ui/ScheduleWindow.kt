/*
 * Draws the mileage report screen with Jetpack Compose. The screen shell passes the nullable
 * report state and callbacks to a content composable, and small helpers wrap summary, deduction,
 * revenue and report-list content in themed cards. Distance is split into personal, approach and
 * trip kilometres. These show as one horizontal stacked bar for a summary and as vertical stacked
 * columns in the period chart, with the same palette colour per category in both. Every composable
 * reads the palette, typography and distance-unit formatters through `.current` when it composes.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.icons.ColorTheme
import app.icons.Components
import app.mileage.MileageDayTotals
import app.mileage.MileagePeriod
import app.mileage.MileageSummary
import app.mileage2.MileageMonthReport
import app.mileage3.MileageReportState
import app.offers.DistanceUnit
import app.offers.MileageDeduction
import app.ui.theme.ConsentDimens
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors
import app.ui.theme.GkPalettes
import app.vehicles2.ComposableContent
import app.gk.state.LocalDistanceUnit
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.TextStyle
import kotlin.math.roundToInt

private var cachedIcon: ImageVector? = null

@Composable
internal fun summaryBar(summary: MileageSummary) {
    val consentColorValues = GkPalettes.typefaces.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(12.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(consentColorValues.lineSoft)
            .testTag("mileage_report_bar")
    ) {
        // Segments run left to right as personal, approach, then trip. Zero-valued parts are
        // dropped before weighting, so no segment gets a zero weight and each one's width is its
        // share of totalKm. For example, 30, 10 and 60 km give weights 0.3, 0.1 and 0.6. If every
        // part is zero, no segment is added and only the soft background track shows.
        listOf(
            Pair(summary.personalKm, consentColorValues.brand),
            Pair(summary.approachKm, consentColorValues.brandBorder),
            Pair(summary.tripKm, consentColorValues.lineStrong)
        ).filter { (value, _) -> value > 0.0 }.forEach { (value, color) ->
            Box(
                modifier = Modifier
                    .weight((value / summary.totalKm).toFloat())
                    .height(12.dp)
                    .background(color)
            )
        }
    }
}

@Composable
private fun deductionRow(
    deduction: MileageDeduction,
    state: MileageReportState,
    lang: Language,
    modifier: Modifier
) {
    val consentColorValues = GkPalettes.typefaces.current
    Components.card(
        modifier = modifier.testTag("mileage_report_deduction"),
        cornerRadius = ConsentDimens.cardRadius,
        backgroundColor = consentColorValues.brandContainer,
        borderColor = consentColorValues.brandBorder,
        contentPadding = PaddingValues(14.dp, 14.dp, 14.dp, 14.dp)
    ) {
        // The card only sets the brand-tinted frame and padding; all text and layout of the
        // deduction come from ComposableContent.
        ComposableContent(consentColorValues, deduction, lang, state)
    }
}

/**
 * A legend row with a 12dp colour swatch, a secondary-coloured label and an emphasised value. The
 * caller picks the value colour, so one row can highlight its figure differently from the label.
 */
@Composable
internal fun labeledValueRow(color: Color, label: String, value: String, valueColor: Color) {
    val consentColorValues = GkPalettes.typefaces.current

    Row(
        modifier = Modifier.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(12.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(color)
        )
        Spacer(modifier = Modifier.width(10.dp))
        val consentTypography = ConsentTheme.typography
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = consentColorValues.textSecondary,
            style = consentTypography.current.body
        )
        Text(
            text = value,
            color = valueColor,
            style = consentTypography.current.bodyStrong
        )
    }
}

@Composable
fun mileageReportScreen(
    state: MileageReportState?,
    lang: Language,
    zoneId: ZoneId,
    canExport: Boolean,
    onBack: () -> Unit,
    onPeriod: (MileagePeriod) -> Unit,
    onExport: () -> Unit,
    onReport: (Any?) -> Unit,
    onSelect: ((Any?) -> Unit)?
) {
    // Export sits in the top-bar actions and gets canExport alongside its callback. The period,
    // selection and report callbacks go only to the content.
    Components.screen(
        title = stringResource(2131886712),
        onBack = onBack,
        actions = {
            ExportAction(onExport, canExport)
        }
    ) {
        MileageReportContent(state, onPeriod, lang, zoneId, onSelect, onReport)
    }
}

@Composable
private fun reportsCard(reports: List<*>, lang: Language, onReport: (Any?) -> Unit) {
    val consentColorValues = GkPalettes.typefaces.current
    // The formatters come from the distance unit in use and are handed to the row content, so the
    // rows follow the chosen unit.
    val formatters = LocalDistanceUnit.current
    Components.card(
        modifier = Modifier.testTag("mileage_report_reports"),
        cornerRadius = ConsentDimens.cardRadius,
        borderColor = null,
        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 4.dp)
    ) {
        // Each report is passed on untyped, and onReport receives whichever item the rows report
        // back.
        MileageReportRows(reports, lang, formatters, onReport, consentColorValues)
    }
}

@Composable
private fun revenueCard(revenue: Double, previousRevenue: Double?, lang: Language, modifier: Modifier) {
    val consentColorValues = GkPalettes.typefaces.current
    val formatters = LocalDistanceUnit.current
    Components.card(
        modifier = modifier.testTag("mileage_report_revenue"),
        cornerRadius = ConsentDimens.cardRadius,
        borderColor = null,
        contentPadding = PaddingValues(14.dp, 14.dp, 14.dp, 14.dp)
    ) {
        // previousRevenue is nullable and passed on as is, so RevenueContent handles the case with
        // no earlier figure.
        RevenueContent(formatters, consentColorValues, revenue, lang, previousRevenue)
    }
}

@Composable
private fun ColumnScope.proportionBar(value: Double, total: Double, color: Color) {
    // Returning before any layout means zero or negative parts take up no space in the stacked
    // column, so that column's spacing only separates parts that are drawn.
    if (value <= 0.0) return

    // One stacked segment, sized by its share of the day's total.
    Box(
        modifier = Modifier.fillMaxWidth().weight((value / total).toFloat())
            .background(color)
    )
}

/**
 * Draws one bottom-aligned column per entry, scaled against the busiest entry. Each column stacks
 * trip, approach and personal kilometres from top to bottom.
 */
@Composable
fun periodBarChart(
    models: List<MileageDayTotals>,
    enum: MileagePeriod,
    cipher: Language
) {
    val consentColorValues = GkPalettes.typefaces.current
    val formatters = LocalDistanceUnit.current
    // Largest day total, or 1.0 when no day is above zero.
    val max = models.maxOfOrNull { it.totalKm }?.takeIf { it > 0.0 } ?: 1.0
    // Labels show for short ranges of up to seven entries, or for a year of months; they are
    // hidden for longer ranges such as a month of days. For example, 7 days show weekday labels,
    // 12 months show month labels, and 30 days show none.
    val renderDayLabels = models.size <= 7 || enum == MileagePeriod.YEAR
    val caller = LocaleFormats.toLocale(cipher)

    // More than 14 columns tighten the gap from 8dp to 2dp so that a month of days still fits the
    // row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp),
        horizontalArrangement = Arrangement.spacedBy(if (models.size > 14) 2.dp else 8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        models.forEach { entry ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .testTag("mileage_report_bar"),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The kilometre figure above a column shows only for seven or fewer entries, so a
                // 12-month year shows labels but no figures.
                if (models.size <= 7 && entry.totalKm > 0.0) {
                    Text(
                        text = (entry.totalKm / formatters.kmPerUnit).toInt().toString(),
                        color = consentColorValues.textSecondary,
                        maxLines = 1,
                        style = ConsentTheme.typography.current.chartValue
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                }
                // Bars take at most 72% of the column height.
                val barHeight = (entry.totalKm / max).toFloat() * 0.72f
                // Days with no distance draw no bar, but they keep their column slot, and their
                // label when labels are shown.
                if (entry.totalKm > 0.0) {
                    // barHeight is a fraction of the column's own height. For example, with a max
                    // of 200 km, a 100 km day gives 100 / 200 * 0.72 = 0.36.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(barHeight)
                            .clip(RoundedCornerShape(8.dp)),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        proportionBar(entry.tripKm, entry.totalKm, consentColorValues.lineStrong)
                        proportionBar(entry.approachKm, entry.totalKm, consentColorValues.brandBorder)
                        proportionBar(entry.personalKm, entry.totalKm, consentColorValues.brand)
                    }
                }
                if (renderDayLabels) {
                    Spacer(modifier = Modifier.height(6.dp))
                    // A year shows each entry's month and any other period shows its weekday. Both
                    // use the narrow form in the language's locale, uppercased in that same
                    // locale.
                    val dayLabel = if (enum == MileagePeriod.YEAR) {
                        entry.date.month.getDisplayName(TextStyle.NARROW, caller)
                    } else {
                        entry.date.dayOfWeek.getDisplayName(TextStyle.NARROW, caller)
                    }
                    Text(
                        text = dayLabel.uppercase(caller),
                        color = consentColorValues.textTertiary,
                        maxLines = 1,
                        style = ConsentTheme.typography.current.chartLabel
                    )
                }
            }
        }
    }
}

@Composable
private fun reportCard(
    summary: MileageSummary,
    period: MileagePeriod,
    lang: Language,
    zoneId: ZoneId,
    onClick: () -> Unit
) {
    val consentColorValues = GkPalettes.typefaces.current
    val formatters = LocalDistanceUnit.current
    Components.card(
        modifier = Modifier.testTag("mileage_report_card"),
        cornerRadius = ConsentDimens.cardRadius,
        borderColor = null,
        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp),
        onClick = onClick
    ) {
        // The whole card is clickable through onClick, and the summary layout itself is left to
        // MileageSummaryContent.
        MileageSummaryContent(summary, consentColorValues, period, lang, formatters, zoneId)
    }
}

private fun dateLabel(zoneId: ZoneId, lang: Language, date: LocalDate): String {
    // Start of day is taken in the same zone the formatter uses, so the instant maps back to the
    // same calendar date when formatted.
    val instant = date.atStartOfDay(zoneId).toInstant()
    return LocaleFormats.formatDate(instant, lang, true, zoneId)
}

/** The export button of the report's top bar; disabled while there is no month to export. */
@Composable
fun ExportAction(onExport: () -> Unit, canExport: Boolean) {
    val consentColorValues = GkPalettes.typefaces.current
    IconButton(onClick = onExport, enabled = canExport, modifier = Modifier.testTag("mileage_report_export")) {
        Icon(
            Icons.Filled.Share,
            contentDescription = stringResource(R.string.mileage_report_export),
            tint = if (canExport) consentColorValues.textPrimary else consentColorValues.textDisabled,
        )
    }
}

/**
 * The body of the mileage report: one tab per period, the card of the selected period (a tap opens
 * its details through onSelect), its deduction when the country's rate is known, its revenue, and
 * the monthly reports, newest first (a tap hands the month to onReport, which exports it). Until
 * the state is built (no country chosen yet) a progress indicator shows.
 */
@Composable
fun MileageReportContent(
    state: MileageReportState?,
    onPeriod: (MileagePeriod) -> Unit,
    lang: Language,
    zoneId: ZoneId,
    onSelect: ((Any?) -> Unit)?,
    onReport: (Any?) -> Unit,
) {
    if (state == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(Modifier.testTag("mileage_report_loading"))
        }
        return
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            MileagePeriod.entries.forEach { period ->
                Components.Button(
                    text = stringResource(periodLabelRes(period)),
                    theme = if (period == state.period) ColorTheme.INVERSE else ColorTheme.NEUTRAL,
                    buttonHeight = 36.dp,
                    onClick = { onPeriod(period) },
                    modifier = Modifier.testTag("mileage_period_" + period.name),
                )
            }
        }
        reportCard(state.summary, state.period, lang, zoneId) { onSelect?.invoke(state.period) }
        state.deduction?.let { deductionRow(it, state, lang, Modifier.fillMaxWidth()) }
        revenueCard(state.summary.revenue, null, lang, Modifier.fillMaxWidth())
        Components.SectionTitle(stringResource(R.string.mileage_report_months))
        reportsCard(state.months, lang, onReport)
    }
}

/** The label of a period tab. */
private fun periodLabelRes(period: MileagePeriod): Int = when (period) {
    MileagePeriod.TODAY -> R.string.mileage_period_today
    MileagePeriod.WEEK -> R.string.mileage_period_week
    MileagePeriod.MONTH -> R.string.mileage_period_month
    MileagePeriod.YEAR -> R.string.mileage_period_year
}

/**
 * The summary of a period: its total distance and dates, the stacked bar and legend of personal,
 * approach and trip distance, and the bar chart with one column per day (per month for a year).
 */
@Composable
fun MileageSummaryContent(
    summary: MileageSummary,
    colors: GkColors,
    period: MileagePeriod,
    lang: Language,
    formatters: DistanceUnit,
    zoneId: ZoneId,
) {
    Text(
        text = LocaleFormats.formatQuantity(summary.totalKm, lang, formatters),
        modifier = Modifier.testTag("mileage_report_total"),
        color = colors.textPrimary,
        style = ConsentTheme.typography.current.headline,
    )
    Text(
        text = if (summary.from == summary.to) dateLabel(zoneId, lang, summary.from)
        else dateLabel(zoneId, lang, summary.from) + " – " + dateLabel(zoneId, lang, summary.to),
        color = colors.textSecondary,
        style = ConsentTheme.typography.current.caption,
    )
    Spacer(Modifier.height(12.dp))
    summaryBar(summary)
    Spacer(Modifier.height(8.dp))
    labeledValueRow(colors.brand, stringResource(R.string.mileage_kind_personal), LocaleFormats.formatQuantity(summary.personalKm, lang, formatters), colors.textPrimary)
    labeledValueRow(colors.brandBorder, stringResource(R.string.mileage_kind_approach), LocaleFormats.formatQuantity(summary.approachKm, lang, formatters), colors.textPrimary)
    labeledValueRow(colors.lineStrong, stringResource(R.string.mileage_kind_trip), LocaleFormats.formatQuantity(summary.tripKm, lang, formatters), colors.textPrimary)
    Spacer(Modifier.height(12.dp))
    // A year shows one column per month: the days of each month added up.
    val models = if (period == MileagePeriod.YEAR) {
        summary.perDay.groupBy { it.date.withDayOfMonth(1) }.map { (month, days) ->
            MileageDayTotals(month, days.sumOf { it.tripKm }, days.sumOf { it.approachKm }, days.sumOf { it.personalKm })
        }
    } else {
        summary.perDay
    }
    periodBarChart(models, period, lang)
}

/** The revenue of the period, and its change against [previousRevenue] when there is one. */
@Composable
fun RevenueContent(formatters: DistanceUnit, colors: GkColors, revenue: Double, lang: Language, previousRevenue: Double?) {
    Text(
        stringResource(R.string.mileage_summary_revenue),
        color = colors.textSecondary,
        style = ConsentTheme.typography.current.caption,
    )
    Text(
        LocaleFormats.formatMoney(revenue, 2, lang),
        modifier = Modifier.testTag("mileage_report_revenue_value"),
        color = colors.textPrimary,
        style = ConsentTheme.typography.current.title,
    )
    if (previousRevenue != null && previousRevenue > 0.0) {
        val change = ((revenue - previousRevenue) / previousRevenue * 100).roundToInt()
        Text(
            (if (change > 0) "+" else "") + LocaleFormats.formatWithSuffix(change, lang),
            color = colors.textTertiary,
            style = ConsentTheme.typography.current.caption,
        )
    }
}

/**
 * One row per monthly report: the month, its distance, its deduction when known and whether it is
 * still running. A tap hands the report to onReport.
 */
@Composable
fun MileageReportRows(reports: List<*>, lang: Language, formatters: DistanceUnit, onReport: (Any?) -> Unit, colors: GkColors) {
    val locale = LocaleFormats.toLocale(lang)
    reports.forEachIndexed { index, item ->
        val report = item as MileageMonthReport
        val month = report.summary.from
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onReport(report) }
                .padding(vertical = 12.dp)
                .testTag("mileage_report_month_" + YearMonth.from(month)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    month.month.getDisplayName(TextStyle.FULL_STANDALONE, locale).replaceFirstChar { it.titlecase(locale) } + " " + month.year,
                    color = colors.textPrimary,
                    style = ConsentTheme.typography.current.bodyStrong,
                )
                val deduction = report.deduction?.let { LocaleFormats.formatMoney(it.amount, 2, lang) }
                Text(
                    listOfNotNull(
                        LocaleFormats.formatQuantity(report.summary.totalKm, lang, formatters),
                        deduction,
                        if (report.inProgress) stringResource(R.string.mileage_report_in_progress) else null,
                    ).joinToString(" · "),
                    color = colors.textSecondary,
                    style = ConsentTheme.typography.current.caption,
                )
            }
            Icon(Icons.Filled.Share, contentDescription = null, tint = colors.textTertiary)
        }
        if (index < reports.lastIndex) {
            Box(Modifier.fillMaxWidth().height(1.dp).background(colors.lineSoft))
        }
    }
}
