/*
 * Supplies display helpers for the schedule screens: a lazily built outlined icon, a time
 * formatter that follows the device locale and 12/24-hour setting, and a one-line text summary of
 * a Schedule. formatScheduleSummary reads only the first time window. It groups that window's
 * selected days into consecutive runs, labels them through the TimeFormatter, and joins the days
 * and the time range with " · ". The formatter is a parameter whose default comes from
 * rememberTimeFormatter, so callers can pass their own.
 */
package app.schedule.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.rules.TimeFormatter
import app.format.weekDays
import app.offers.Schedule
import java.time.DayOfWeek

/**
 * Backing cache for Science. It stays null until the getter first runs, and after that every
 * access returns the same instance.
 */
private var _Science: ImageVector? = null

// Outlined "science" flask icon on a 24dp viewport, built once and cached.
val Science: ImageVector get() = _Science ?: run {
    val icon = ImageVector.Builder(
        name = "Outlined.Science",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        path(fill = SolidColor(Color.Black)) {
            moveTo(13f, 11.33f)
            lineTo(18f, 18f)
            horizontalLineTo(6f)
            lineToRelative(5f, -6.67f)
            verticalLineTo(6f)
            horizontalLineToRelative(2f)
            moveTo(15.96f, 4f)
            horizontalLineTo(8.04f)
            curveTo(7.62f, 4f, 7.39f, 4.48f, 7.65f, 4.81f)
            lineTo(9f, 6.5f)
            verticalLineToRelative(4.17f)
            lineTo(3.2f, 18.4f)
            curveTo(2.71f, 19.06f, 3.18f, 20f, 4f, 20f)
            horizontalLineToRelative(16f)
            curveToRelative(0.82f, 0f, 1.29f, -0.94f, 0.8f, -1.6f)
            lineTo(15f, 10.67f)
            verticalLineTo(6.5f)
            lineToRelative(1.35f, -1.69f)
            curveTo(16.61f, 4.48f, 16.38f, 4f, 15.96f, 4f)
            lineTo(15.96f, 4f)
            close()
        }
    }.build()
    // Storing the icon before returning it is what lets later reads skip the builder.
    _Science = icon
    icon
}
@Composable
fun rememberTimeFormatter(): TimeFormatter {
    // Uses the first configured locale. A change of locale or of the hour setting changes the
    // remember keys below and yields a new formatter.
    val locale = LocalConfiguration.current.locales[0]
    val is24 = android.text.format.DateFormat.is24HourFormat(LocalContext.current)
    return remember(locale, is24) { TimeFormatter(locale, is24) }
}

/**
 * One-line summary of the first time window, e.g.
 *   "Mon–Fri · 6:00–13:00"
 * followed by a note on further windows when there are any.
 */
@Composable
fun formatScheduleSummary(
    schedule: Schedule?,
    timeFormatter: TimeFormatter = rememberTimeFormatter(),
): String {
    val anytime = stringResource(R.string.schedule_anytime)
    val disabled = stringResource(R.string.schedule_disabled)
    val resources = LocalContext.current.resources
    // The lambda is rebuilt only when resources change, and it fills a window count into the
    // more-windows string.
    val more = remember(resources) { { n: Int -> resources.getString(R.string.schedule_more_windows, n) } }
    val windows = schedule?.windows ?: emptyList()
    // A null schedule, or one with no windows, returns the disabled text; only the first window is
    // summarised.
    val window = windows.firstOrNull() ?: return disabled
    // Equal start and end times are treated as all day, so 0:00 to 0:00 shows the anytime string
    // instead of a range.
    val range = if (window.start == window.end) anytime else {
        "${timeFormatter.format2(window.start)}–${timeFormatter.format2(window.end)}"
    }
    // Consecutive selected days form runs; runs of three or more collapse to "first–last".
    val runs = ArrayList<MutableList<DayOfWeek>>()
    // Days are visited in weekDays order, keeping only those selected in the window.
    for (day in weekDays.filter { it in window.days }) {
        val last = runs.lastOrNull()
        // A day extends the current run only when its DayOfWeek value is one more than the run's
        // last day. For example, Mon, Tue, Wed, Fri, Sat gives the runs [Mon, Tue, Wed] and [Fri,
        // Sat]; a run never wraps from value 7 back to 1.
        if (last != null && last.last().value + 1 == day.value) {
            last.add(day)
        } else {
            runs.add(mutableListOf(day))
        }
    }
    val labels = ArrayList<String>()
    for (run in runs) {
        // Runs of three or more become one range label, while shorter runs keep each day, so the
        // example above yields "Mon–Wed, Fri, Sat".
        labels += if (run.size >= 3) {
            listOf(timeFormatter.dayLabel(run.first()) + "–" + timeFormatter.dayLabel(run.last()))
        } else {
            run.map { timeFormatter.dayLabel(it) }
        }
    }
    // Only the first character is capitalised, using the formatter's locale, which covers day
    // labels that come back in lower case.
    val days = labels.joinToString(", ")
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(timeFormatter.locale) else it.toString() }
    var text = "$days · $range"
    // Counts the windows that are not shown; for example, three windows append the more-windows
    // text for 2.
    if (windows.size > 1) text += " · ${more(windows.size - 1)}"
    return text
}
