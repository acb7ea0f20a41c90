/*
 * Builds the mileage statistics screens from the active profile that OffersViewModel exposes as
 * state. StatsScreen filters offers and segments into a window of 1, 7 or 30 work days ending at
 * the profile's selected day. It reduces them into one PeriodStats inside remember and passes it
 * to a body whose period switch re-keys that computation. PeriodReportScreen does the same for the
 * calendar year or the current quarter up to today, producing PeriodTotals plus report-section
 * toggles and an export step shared by the body and bottom bar. StatsRow and WeekKmButton are
 * small pieces for label/value rows and the weekly km card.
 */
package app.mileage3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.format.Language
import app.gk.state.GkViewModel
import app.gk.state.OffersViewModel
import app.mileage.DayBar
import app.mileage.PeriodStats
import app.mileage.PeriodTotals
import app.mileage.PlatformStat
import app.mileage.earningsPerKm
import app.mileage.workDate
import app.offers.MileageKind
import app.components.GkCard
import app.icons.GkScreen
import androidx.compose.material3.HorizontalDivider
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography
import java.time.LocalDate
import kotlin.math.roundToInt

/**
 * Window lengths in days, indexed by periodIdx; the order must match the day/week/month switch, so
 * index 1 gives the default 7-day window.
 */
internal val periodDays = listOf(1, 7, 30)

/**
 * Экран «Статистика»: по офферам выбранного периода (день/неделя/месяц) считает
 * итог, дельту к прошлому окну, бары дней, разбивку платформ, активные часы,
 * лучшие направления и км сегментов.
 */
@Composable
fun StatsScreen(
    vm: GkViewModel,
    modifier: Modifier,
    onExport: () -> Unit,
    onPaywall: () -> Unit,
    onMileage: () -> Unit,
) {
    val c = LocalGkColors.current
    val lang = vm.strings
    // Kept only across recompositions; the default 1 opens the screen on the week view.
    var periodIdx by remember { mutableIntStateOf(1) } // 0 = Д, 1 = Н, 2 = М
    val mileageVm = hiltViewModel<OffersViewModel>()
    val mileage by mileageVm.activeProfile.collectAsState()
    val settings by mileageVm.profileState.collectAsState()
    val days = periodDays[periodIdx]

    // Recomputed only when the profile, period or settings change; dates come from workDate with
    // settings.zone and startHour, not plain calendar dates as in PeriodReportScreen.
    val stats = remember(mileage, periodIdx, settings) {
        val offers = mileage?.offers ?: emptyList()
        val segments = mileage?.segments ?: emptyList()
        val zone = settings.start
        val zoneZone = settings.zone
        val sh = settings.startHour
        val selDay = zone
        // Both ends are inclusive: for 7 days periodStart is selDay minus 6, which gives exactly 7
        // dates.
        val periodStart = zone.minusDays((days - 1).toLong())

        val inPeriod = offers.filter { it.receivedAt.workDate(zoneZone, sh) in periodStart..selDay }
        val accepted = inPeriod.filter { it.accepted }
        // Дельта — к предыдущему окну той же длины.
        val prevStart = periodStart.minusDays(days.toLong())
        // The previous window has the same length and ends the day before periodStart: for 7 days
        // it spans selDay minus 13 through selDay minus 7, with no overlap.
        val prev = offers.filter {
            it.accepted && it.receivedAt.workDate(zoneZone, sh) in prevStart..periodStart.minusDays(1)
        }
        val prevTotal = prev.fold(0.0) { a, o -> a + o.totalEarnings }
        val total = accepted.fold(0.0) { a, o -> a + o.totalEarnings }

        val byDay = accepted.groupBy { it.receivedAt.workDate(zoneZone, sh) }
        val bars = (0 until days).map { i ->
            val d = periodStart.plusDays(i.toLong())
            // Every day of the window gets a bar, 0.0 when it had no accepted offers, and only
            // selDay is flagged as current.
            DayBar(d, byDay[d].orEmpty().fold(0.0) { a, o -> a + o.totalEarnings }, d == selDay)
        }

        // Активные часы: 8 часовых ячеек 16:00 → 23:00.
        val hourly = (0..7).map { e ->
            accepted.filter { ((it.receivedAt.atZone(zoneZone).hour + 8) % 24) == e }
                .fold(0.0) { a, o -> a + o.totalEarnings }
        }
        // Hour buckets come from (hour + 8) % 24: an offer at 18:30 gives 26 % 24 = 2, and hours
        // 0–15 give 8–23, so they fall outside 0..7 and are dropped. maxHr is null when there are
        // no accepted offers or all buckets are zero, so heat stays all zero and hotSpot null
        // instead of dividing by zero.
        val maxHr = hourly.maxOrNull()?.takeIf { it > 0.0 }
        // Each bucket is scaled against the busiest one: 50 against a maximum of 200 gives 0.25.
        val heat = hourly.map { if (maxHr == null) 0f else (it / maxHr).toFloat() }
        // Turns the first bucket holding the maximum back into a clock hour: index 2 gives 18, and
        // ties resolve to the earliest hour.
        val hot = maxHr?.let { (hourly.indexOf(it) + 16) % 24 }

        // Лучшие направления: три самых частых у принятых офферов периода.
        val zones = accepted.mapNotNull { it.destination?.takeIf(String::isNotBlank) }
            .groupingBy { it }
            .eachCount()
            .entries
            .sortedByDescending { it.value }
            .take(3)
            .map { it.key }

        // Км сегментов окна по рабочей дате.
        val movedKm = segments
            .filter { it.startedAt.workDate(zoneZone, sh) in periodStart..selDay }
            .sumOf { it.km }
        // deltaPct: a previous total of 200 and a current total of 250 give 25, and a previous
        // total of zero gives null. Platforms stay empty when the total is zero, so share never
        // divides by zero.
        PeriodStats(
            selDay = selDay,
            periodStart = periodStart,
            total = total,
            deltaPct = if (prevTotal > 0) ((total - prevTotal) / prevTotal * 100).roundToInt() else null,
            bars = bars,
            platforms = if (total <= 0.0) emptyList() else accepted.groupBy { it.platform }
                .map { (owner, mine) ->
                    val sum = mine.fold(0.0) { a, o -> a + o.totalEarnings }
                    // Earnings per hour over the platform's summed minutes: 300 over 90 minutes
                    // gives 200, and zero minutes gives 0.0.
                    val fph = mine.sumOf { it.minutes }.takeIf { it > 0 }?.let { sum / (it / 60.0) } ?: 0.0
                    val fpk = earningsPerKm(mine)
                    // The share is the platform's fraction of the window total, so shares across
                    // platforms add up to 1, and the list is ordered largest first.
                    PlatformStat(owner, fph, fpk, (sum / total).toFloat())
                }
                .sortedByDescending { it.share },
            heat = heat,
            hotSpot = hot,
            zones = zones,
            tripKm = movedKm,
        )
    }

    // The period switch in the body writes periodIdx, which re-keys the remember block above and
    // rebuilds stats.
    GkScreen(
        title = stringResource(2131887321),
        modifier = modifier,
        actions = {
            StatsExportAction(
                vm = vm,
                onExport = onExport,
                onPaywall = onPaywall,
            )
        },
        body = {
            StatsScreenContent(
                days = days,
                stats = stats,
                offersVm = mileageVm,
                lang = lang,
                c = c,
                vm = vm,
                periodIdx = periodIdx,
                onPeriodChange = { periodIdx = it },
                onMileage = onMileage,
            )
        },
    )
}

/**
 * The label takes the remaining width through weight, and the value sits at its natural width on
 * the right; a divider follows every row except the one marked last.
 */
@Composable
private fun StatsRow(
    l: String,
    r: String,
    last: Boolean = false,
) {
    val c = LocalGkColors.current
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = l,
            modifier = Modifier.weight(1f),
            color = c.textSecondary,
            style = LocalGkTypography.current.body,
        )
        Text(text = r, color = c.textPrimary, style = LocalGkTypography.current.bodyStrong)
    }
    if (!last) {
        HorizontalDivider(color = c.lineSoft)
    }
}

/**
 * Сводка за год или текущий квартал: заработок принятых офферов, км рабочих
 * (не личных) сегментов, км поездок и число рабочих дней.
 */
@Composable
fun PeriodReportScreen(vm: GkViewModel, onBack: () -> Unit) {
    val c = LocalGkColors.current
    val lang = vm.strings
    // The holder itself is passed to ReportContent, which can change it; reading intValue here
    // recomposes the screen and moves from.
    val range = remember { mutableIntStateOf(0) } // 0 = год, 1 = квартал
    val offersVm = hiltViewModel<OffersViewModel>()
    val mileage by offersVm.activeProfile.collectAsState()
    val clock = offersVm.clock
    val today = LocalDate.now(clock)
    // May (month 5) gives 4 / 3 = 1, so quarter 2, starting on the first day of month 4.
    val quarterIdx = (today.monthValue - 1) / 3
    val quarter = quarterIdx + 1
    val from = if (range.intValue == 1) {
        today.withMonth(quarterIdx * 3 + 1).withDayOfMonth(1)
    } else {
        today.withDayOfYear(1)
    }

    // Keyed on mileage and from; it uses calendar dates in the clock's zone, with from..today
    // inclusive.
    val totals = remember(mileage, from) {
        val offers = mileage?.offers ?: emptyList()
        val segments = mileage?.segments ?: emptyList()
        val zone = clock.zone
        val accepted = offers.filter {
            it.accepted && it.receivedAt.atZone(zone).toLocalDate() in from..today
        }
        val inRange = segments.filter { it.startedAt.atZone(zone).toLocalDate() in from..today }
        // Рабочие км — все сегменты, кроме личных.
        val business = inRange.filter { it.kind != MileageKind.PERSONAL }
        // A day counts once whether it had an accepted offer, a business segment or both, because
        // the set removes duplicates.
        val workDays = (
            accepted.map { it.receivedAt.atZone(zone).toLocalDate() } +
                business.map { it.startedAt.atZone(zone).toLocalDate() }
            ).toSet()
        // Positional order is earnings, business km, trip km, work-day count.
        PeriodTotals(
            accepted.fold(0.0) { a, o -> a + o.totalEarnings },
            business.sumOf { it.km },
            inRange.filter { it.kind == MileageKind.TRIP }.sumOf { it.km },
            workDays.size,
        )
    }

    // The same holder goes to both the bottom bar and the content, so both see and advance one
    // shared export step.
    val exportStep = remember { mutableIntStateOf(0) }
    // Включённые разделы отчёта, по одному на подпись из sectionLabels.
    val sections = remember { mutableStateListOf(true, true, true, false) }
    // Paired with sections by index, so the two lists must keep the same length and order.
    val sectionLabels = listOf(
        stringResource(2131886475),
        stringResource(2131886474),
        stringResource(2131886477),
        stringResource(2131886476),
    )

    GkScreen(
        title = stringResource(2131886482),
        onBack = onBack,
        actions = { ReportHeaderAction() },
        bottomBar = { ReportExportBar(onBack = onBack, exportStep = exportStep) },
        body = {
            ReportContent(
                labels = sectionLabels,
                c = c,
                today = today,
                quarter = quarter,
                range = range,
                totals = totals,
                lang = lang,
                sections = sections,
                exportStep = exportStep,
            )
        },
    )
}

/** Карточка с км недели; тап вызывает [onClick]. */
@Composable
fun WeekKmButton(km: Double, lang: Language, onClick: () -> Unit) {
    val c = LocalGkColors.current
    // The whole card is clickable, and the test tag lets UI tests find it.
    GkCard(
        modifier = Modifier.testTag("stats_week_km"),
        cornerRadius = GkDimens.cardRadius,
        contentPadding = PaddingValues(14.dp),
        onClick = onClick,
    ) {
        WeekKmContent(c, km, lang)
    }
}
