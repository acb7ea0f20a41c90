/*
 * Builds a Compose summary of one period from a PeriodStats. It shows a tab strip bound to
 * selectedTab, then a date or date range and the period total with a signed percentage change.
 * When there is any data it adds a bar chart, a per-source breakdown, an hourly intensity strip
 * and an extra-total section; otherwise it shows one empty-state text. All inputs arrive as
 * constructor properties, and Content is an extension on ColumnScope, so it must be called inside
 * a Column, where its children stack vertically. Colors come from the GkColors passed in and text
 * styles from ConsentTheme's typography local.
 */
package app.mileage3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.format.Language
import app.format.LocaleFormats
import app.icons.Components
import app.mileage.PeriodStats
import app.gk.state.GkViewModel
import app.gk.state.OffersViewModel
import app.gk.state.LocalDistanceUnit
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors
import java.time.format.TextStyle
import java.util.NoSuchElementException
import kotlin.math.abs

/**
 * Only a period value of 1 gives a single-date header; any other value shows a start–end range.
 */
class WeatherHistoryContent(
    val period: Int,
    val stats: PeriodStats,
    val offers: OffersViewModel,
    val language: Language,
    val colors: GkColors,
    val viewModel: GkViewModel,
    val onAction: () -> Unit,
    val selectedTab: MutableIntState,
) {
    /**
     * Reads composition locals (typography, distance unit) and string resources, so it can only
     * run during composition.
     */
    @Composable
    fun ColumnScope.Content() {
        Components.SegmentedTabs(
            listOf(
                stringResource(2131886778),
                stringResource(2131886781),
                stringResource(2131886779),
            ),
            selectedTab.intValue,
            remember { { tab: Int -> selectedTab.intValue = tab } },
        )
        Spacer(Modifier.height(16.dp))
        val dateText: String
        // A single-day period shows only endDate; startDate is read only in the range branch.
        if (period == 1) {
            // Each LocalDate is turned into an Instant at midnight in the offers clock's zone, so
            // the formatted date names the same calendar day in that zone.
            val instant = stats.endDate.atStartOfDay(offers.clock.zone).toInstant()
            dateText = LocaleFormats.formatDateWithDefaults(instant, language)
        }
        else {
            val startInstant = stats.startDate.atStartOfDay(offers.clock.zone).toInstant()
            val startText = LocaleFormats.formatDateWithDefaults(startInstant, language)
            val endInstant = stats.endDate.atStartOfDay(offers.clock.zone).toInstant()
            dateText = "$startText – ${LocaleFormats.formatDateWithDefaults(endInstant, language)}"
        }
        Text(
            dateText,
            color = colors.textSecondary,
            style = ConsentTheme.LocalTypography.current.body,
        )
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                LocaleFormats.formatNumber(stats.total, 2, language),
                color = colors.textPrimary,
                style = ConsentTheme.LocalTypography.current.headline,
            )
            Spacer(Modifier.width(10.dp))
            val change = stats.changePercent
            // A null change hides the indicator entirely; exactly zero counts as a rise and gets
            // the up arrow and trendUp color.
            if (change != null) {
                val trend = if (change >= 0) colors.trendUp else colors.trendDown
                Text(
                    (if (change >= 0) "▲ " else "▼ ") + LocaleFormats.formatPercent(abs(change), language),
                    Modifier.padding(bottom = 4.dp),
                    color = trend.content,
                    style = ConsentTheme.LocalTypography.current.label,
                )
            }
        }
        Spacer(Modifier.height(14.dp))
        // The chart and all sections below it appear only if total or extraTotal is non-zero; when
        // both are exactly 0.0 only the empty-state text is shown.
        if (stats.total != 0.0 || stats.extraTotal != 0.0) {
            val bars = stats.bars
            // A hand-written maximum over bars: an empty list throws NoSuchElementException, so
            // bars must be non-empty whenever this branch runs.
            val iterator = bars.iterator()
            if (!iterator.hasNext()) {
                throw NoSuchElementException()
            }
            var maxValue = iterator.next().value
            while (iterator.hasNext()) {
                maxValue = Math.max(maxValue, iterator.next().value)
            }
            // Clamping the maximum to at least 1.0 avoids dividing by zero and keeps small values
            // short. For example, if every bar is at most 0.4, a 0.4 bar fills 0.4 × 0.78 ≈ 31% of
            // the column instead of the full 78%.
            if (maxValue < 1.0) {
                maxValue = 1.0
            }
            Row(
                Modifier.fillMaxWidth(1f).height(150.dp),
                horizontalArrangement = Arrangement.spacedBy(if (bars.size > 7) 2.dp else 8.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                for (bar in bars) {
                    Column(
                        Modifier.weight(1f).fillMaxHeight(1f),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Values and weekday letters are only shown for up to seven bars
                        if (bars.size <= 7) {
                            Text(
                                bar.value.toInt().toString(),
                                color = if (bar.isHighlighted) colors.accentText else colors.textSecondary,
                                style = ConsentTheme.LocalTypography.current.body,
                            )
                        }
                        Spacer(Modifier.height(4.dp))
                        Box(
                            Modifier.fillMaxWidth(1f)
                                .fillMaxHeight((bar.value / maxValue).toFloat() * 0.78f)
                                .clip(RoundedCornerShape(8.dp))
                                .background(if (bar.isHighlighted) colors.accent else colors.barFill, RectangleShape)
                        )
                        Spacer(Modifier.height(6.dp))
                        if (bars.size <= 7) {
                            // The weekday's narrow form in the language's locale is uppercased
                            // with that same locale, so case mapping follows that language's
                            // rules.
                            val displayName = bar.date.dayOfWeek.getDisplayName(TextStyle.NARROW, LocaleFormats.toLocale(language))
                            Text(
                                displayName.uppercase(LocaleFormats.toLocale(language)),
                                color = colors.textSecondary,
                                style = ConsentTheme.LocalTypography.current.caption,
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Components.SectionTitle(stringResource(2131887318), Modifier.weight(1f))
                // The header pairs a per-currency label with a per-distance-unit label, taking the
                // currency from the language settings and the unit symbol from the distance-unit
                // composition local.
                val currencyLabel = "\$/" + LocaleFormats.settingsFor(language).currency
                val unit = LocalDistanceUnit.current
                Text(
                    "$currencyLabel · \$/${unit.symbol}",
                    color = colors.textSecondary,
                    style = ConsentTheme.LocalTypography.current.body,
                )
            }
            Spacer(Modifier.height(8.dp))
            // Each entry gets one row: source icon, name, amount and distance on one line, and its
            // share bar below.
            for (entry in stats.entries) {
                Row(Modifier.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Components.EntryIcon(entry.source, 28)
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Row {
                            Text(
                                entry.source.name,
                                Modifier.weight(1f),
                                color = colors.onSurface,
                                style = ConsentTheme.LocalTypography.current.title,
                            )
                            Text(
                                LocaleFormats.formatAmount(entry.amount, language),
                                color = colors.onSurface,
                                style = ConsentTheme.LocalTypography.current.title,
                            )
                            Spacer(Modifier.width(10.dp))
                            Text(
                                LocaleFormats.formatDistance(entry.distance, language, LocalDistanceUnit.current),
                                color = colors.textTertiary,
                                style = ConsentTheme.LocalTypography.current.small,
                            )
                        }
                        Spacer(Modifier.height(6.dp))
                        Components.ShareBar(entry.share, null, 0L, 8.dp)
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
            Components.SectionTitle(stringResource(2131887315))
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each hourlyShares value gets an equal-width cell whose color is interpolated
                // from track (0) to accent (1); 0.5 gives the midpoint color.
                for (share in stats.hourlyShares) {
                    Box(
                        Modifier.weight(1f)
                            .height(28.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(lerp(colors.track, colors.accent, share.toFloat()), RectangleShape)
                    )
                }
            }
            Row(Modifier.fillMaxWidth().padding(top = 4.dp)) {
                Text(
                    "16 h",
                    Modifier.weight(1f),
                    color = colors.textTertiary,
                    style = ConsentTheme.LocalTypography.current.small,
                )
                val peakHour = stats.peakHour
                if (peakHour != null) {
                    // Peak hour range, wrapping at midnight
                    Text(
                        stringResource(2131887316, peakHour, (peakHour + 1) % 24),
                        color = colors.highlight,
                        style = ConsentTheme.LocalTypography.current.caption,
                    )
                }
                // Giving this column and the left label equal weight pushes the peak-hour text to
                // the middle of the row.
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                    Text(
                        "0 h",
                        color = colors.textTertiary,
                        style = ConsentTheme.LocalTypography.current.small,
                    )
                }
            }
            Spacer(Modifier.height(20.dp))
            viewModel.currentConfig()
            // The extra-total section is rendered even when extraTotal is zero, as long as total
            // is non-zero.
            WeekKmButton(stats.extraTotal, language, onAction)
        }
        else {
            // Shown only when both total and extraTotal are exactly zero.
            Text(
                stringResource(2131887319),
                color = colors.textMuted,
                style = ConsentTheme.LocalTypography.current.bodyLarge,
            )
        }
    }
}
