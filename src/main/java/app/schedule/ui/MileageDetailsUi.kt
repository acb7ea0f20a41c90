/*
 * Builds the Compose pieces of the mileage details screen. MileageDetailsScreen puts
 * TripDetailsContent in the scaffold's top bar and hands the body to ComposableScreens, while the
 * card composables wrap other ComposableScreens renderers in one shared card style. Colors come
 * from LocalGkColors and distance units from LocalDistanceUnit, so callers must compose these
 * inside providers for both. The horizontal charts rely on drawBar's weights inside a Row, so each
 * segment's width follows its share of the row's values. A lazily built vector icon and a date
 * formatter used by the subtitle round it out.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.mileage.DrivingTime
import app.mileage.MileageDetails
import app.mileage.MileagePeriod
import app.mileage.PlatformMileage
import app.mileage3.MileageDetailsState
import app.gk.state.LocalDistanceUnit
import app.icons.PlatformIcon
import app.ui.components.GkCard
import app.ui.components.GkIconButton
import app.ui.components.GkIconType
import app.ui.components.GkScaffold
import app.ui.theme.GkDimens
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors
import java.time.LocalDate
import java.time.ZoneId

/**
 * Holds the icon built by the inventory2Icon getter; while null, the next read builds the vector
 * and stores it here, and later reads return the stored instance.
 */
private var cachedInventory2Icon: ImageVector? = null

/**
 * Adds one weighted segment to the enclosing Row, so its width is frac divided by the sum of all
 * drawn segments' weights, after the Row's spacing is taken out.
 */
@Composable
fun RowScope.drawBar(frac: Double, color: Color) {
    // Row weights must be positive, so zero or negative values draw nothing and take no space
    // rather than failing the weight requirement.
    if (frac <= 0.0) {
        return
    }
    Box(Modifier.weight(frac.toFloat()).fillMaxHeight().background(color))
}

/**
 * Wraps content in a GkCard with standard elevation, no border and 16dp padding, giving the
 * summary, distance and stats cards one look.
 */
@Composable
fun drawCard(content: @Composable ColumnScope.() -> Unit) {
    GkCard(
        elevation = GkDimens.cardElevation,
        borderColor = null,
        contentPadding = PaddingValues(16.dp),
        content = content,
    )
}

/**
 * Top bar with a back button, a fixed title and, once state is loaded, a one-line subtitle giving
 * the covered dates and a total distance.
 */
@Composable
fun TripDetailsContent(
    state: MileageDetailsState?,
    lang: Language,
    zone: ZoneId,
    onBack: () -> Unit,
) {
    val c = LocalGkColors.current
    Row(
        Modifier.fillMaxWidth().height(GkDimens.topBarHeight).padding(start = 4.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GkIconButton(GkIconType.Back, null, onBack)
        Column(Modifier.weight(1f)) {
            Text(
                stringResource(R.string.item_details_title),
                color = c.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalAppTypography.current.title,
            )
            // While state is null only the title shows, so the bar keeps its height before data
            // arrives.
            if (state != null) {
                val d = state.details
                // The total adds trip, approach and personal distance, so all three kinds count
                // toward the subtitle figure.
                val kg = LocaleFormats.formatQuantity(
                    d.tripKm + d.approachKm + d.personalKm,
                    lang,
                    LocalDistanceUnit.current,
                )
                // A single-day range, where from equals to, takes the day template with one date
                // even in week mode, a WEEK period takes the week template, and every other period
                // falls to the month template.
                val range = when {
                    d.from == d.to -> stringResource(
                        R.string.mileage_details_day_summary,
                        formatDate(zone, lang, d.to),
                        kg,
                    )
                    state.period == MileagePeriod.WEEK -> stringResource(
                        R.string.mileage_details_week_summary,
                        formatDate(zone, lang, d.from),
                        formatDate(zone, lang, d.to),
                        kg,
                    )
                    else -> stringResource(
                        R.string.mileage_details_month_summary,
                        formatDate(zone, lang, d.from),
                        formatDate(zone, lang, d.to),
                        kg,
                    )
                }
                Text(
                    range,
                    Modifier.testTag("mileage_details_subtitle"),
                    color = c.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalAppTypography.current.body,
                )
            }
        }
    }
}

@Composable
fun MileageSummaryCard(trip: DrivingTime, lang: Language) {
    val c = LocalGkColors.current
    drawCard {
        renderDrivingTime(trip, c, lang)
    }
}

/**
 * Passes the details, colors, current distance unit and language to the shared breakdown renderer
 * inside a standard card.
 */
@Composable
fun DistanceCard(d: MileageDetails, lang: Language) {
    val c = LocalGkColors.current
    val units = LocalDistanceUnit.current
    drawCard {
        renderDistanceBreakdown(d, c, units, lang)
    }
}

/**
 * Entry composable for the screen, with the header in the top bar and the body taking the same
 * possibly-null state.
 */
@Composable
fun MileageDetailsScreen(
    state: MileageDetailsState?,
    lang: Language,
    zone: ZoneId,
    onBack: () -> Unit,
) {
    GkScaffold(
        topBar = { TripDetailsContent(state, lang, zone, onBack) },
    ) {
        renderMileageDetailsBody(state, lang)
    }
}

@Composable
fun StatsCard(d: MileageDetails, lang: Language) {
    val c = LocalGkColors.current
    drawCard {
        renderMileageStats(d, c, lang)
    }
}

/**
 * One row per platform: icon, a 78dp label, a bar scaled against maxKm and the formatted total,
 * with a minimum height of 30dp.
 */
@Composable
fun PlatformMileageRow(p: PlatformMileage, maxKm: Double, lang: Language) {
    val c = LocalGkColors.current

    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 30.dp)
            .testTag("mileage_details_platform_${p.platform.name}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlatformIcon(p.platform, 28.dp)
        Spacer(Modifier.width(10.dp))
        Text(
            p.platform.displayName,
            Modifier.width(78.dp),
            color = c.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalAppTypography.current.label,
        )
        Spacer(Modifier.width(10.dp))
        // The weighted Box takes all width left over by the fixed-width children, so bar lengths
        // across rows are comparable only because every row's label and value columns share the
        // same widths.
        Box(Modifier.weight(1f).height(10.dp)) {
            // Bar length relative to maxKm, kept slightly short of the full width
            val fraction = (if (maxKm > 0.0) (p.totalKm / maxKm).toFloat() * 0.98f else 0f).coerceIn(0f, 1f)
            // Within the scaled width, trip and approach segments split the space by their ratio;
            // for example, trip 30 and approach 10 give a 3:1 split less the 2dp gap.
            Row(
                Modifier.fillMaxWidth(fraction).fillMaxHeight().clip(RoundedCornerShape(5)),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                drawBar(p.tripKm, c.chartPrimary)
                drawBar(p.approachKm, c.chartSecondary)
            }
        }
        Spacer(Modifier.width(10.dp))
        Text(
            LocaleFormats.formatQuantity(p.totalKm, lang, LocalDistanceUnit.current),
            Modifier.widthIn(min = 54.dp),
            color = c.textPrimary,
            textAlign = TextAlign.End,
            maxLines = 1,
            style = LocalAppTypography.current.label,
        )
    }
}

/**
 * Draws the pairs as one stacked 10dp bar in list order, each value sized by its share of the
 * total; for example, 30 and 10 give 75% and 25% of the width minus the 2dp gaps.
 */
@Composable
fun PlatformBreakdownChart(list: List<Pair<Double, Color>>) {
    val total = list.sumOf { it.first }
    // When the total is zero every segment is skipped by drawBar, so the track color fills the bar
    // to show it as empty instead of leaving a blank gap.
    Row(
        Modifier
            .fillMaxWidth()
            .height(10.dp)
            .clip(RoundedCornerShape(5))
            .background(if (total > 0.0) Color.Transparent else LocalGkColors.current.track),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        for (p in list) {
            drawBar(p.first, p.second)
        }
    }
}

/**
 * Equal-width stat tile: weight(1f) makes sibling tiles in the same Row share the width evenly,
 * and the tag lets tests find the value and label pair.
 */
@Composable
fun RowScope.StatRow(value: String, label: String, tag: String) {
    val c = LocalGkColors.current
    GkCard(
        Modifier.weight(1f),
        elevation = GkDimens.flatElevation,
        borderColor = null,
        contentPadding = PaddingValues(12.dp),
    ) {
        Column(Modifier.testTag(tag)) {
            Text(value, color = c.textPrimary)
            Text(label, color = c.textSecondary)
        }
    }
}

/**
 * Legend line with a 10dp color swatch, a label that takes the leftover width, and a value drawn
 * in its own tint at the right end.
 */
@Composable
fun LabeledValue(color: Color, label: String, value: String, tint: Color) {
    val c = LocalGkColors.current
    Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).clip(RoundedCornerShape(3)).background(color))
        Spacer(Modifier.width(10.dp))
        Text(label, Modifier.weight(1f), color = c.textTertiary, style = LocalAppTypography.current.caption)
        Text(value, color = tint, style = LocalAppTypography.current.label)
    }
}

/**
 * Three tiles in one Row showing the trip count, an average distance per trip and the longest
 * value, each falling back to the en dash string when there is nothing to show.
 */
@Composable
fun TripsCard(d: MileageDetails, lang: Language) {
    val units = LocalDistanceUnit.current
    val enDash = stringResource(R.string.en_dash)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        val trips = d.paidTrips
        StatRow(
            value = LocaleFormats.formatGroupedInt(trips, lang),
            label = stringResource(R.string.duration_hours),
            tag = "mileage_details_trips",
        )
        // Average is trip distance over trip count, for example 120 over 4 gives 30; with zero
        // trips it stays null, which avoids dividing by zero and shows the dash.
        val average = if (trips > 0) d.tripKm / trips else null
        val enDash2 = average?.let { LocaleFormats.formatQuantity(it, lang, units) } ?: enDash
        StatRow(
            value = enDash2,
            label = stringResource(R.string.duration_hours_short),
            tag = "mileage_details_average",
        )
        // A null longest value shows the dash too, so an empty period still fills all three tiles.
        val enDash3 = d.longestTripKm?.let { LocaleFormats.formatQuantity(it, lang, units) } ?: enDash
        StatRow(
            value = enDash3,
            label = stringResource(R.string.export_excel),
            tag = "mileage_details_longest",
        )
    }
}

@Composable
fun VehiclesSection(state: MileageDetailsState, lang: Language) {
    val c = LocalGkColors.current
    GkCard(
        Modifier.testTag("mileage_details_vehicles"),
        elevation = GkDimens.cardElevation,
        borderColor = null,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
    ) {
        renderVehicleList(state, c, lang)
    }
}

/**
 * Builds the 24 by 24 icon the first time it is read and returns the stored instance on later
 * reads.
 */
val inventory2Icon: ImageVector
    get() {
        cachedInventory2Icon?.let { return it }

        val builder = ImageVector.Builder(
            name = "Outlined.Inventory2",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false,
        )
        // First filled path, drawn with builder commands; it closes three subpaths, and the
        // default fill rule decides how the inner ones combine with the outer one.
        builder.path(fill = SolidColor(Color.Black)) {
            moveTo(20f, 2f)
            horizontalLineTo(4f)
            curveTo(3f, 2f, 2f, 2.9f, 2f, 4f)
            verticalLineToRelative(3.01f)
            curveTo(2f, 7.73f, 2.43f, 8.35f, 3f, 8.7f)
            verticalLineTo(20f)
            curveToRelative(0f, 1.1f, 1.1f, 2f, 2f, 2f)
            horizontalLineToRelative(14f)
            curveToRelative(0.9f, 0f, 2f, -0.9f, 2f, -2f)
            verticalLineTo(8.7f)
            curveToRelative(0.57f, -0.35f, 1f, -0.97f, 1f, -1.69f)
            verticalLineTo(4f)
            curveTo(22f, 2.9f, 21f, 2f, 20f, 2f)
            close()
            moveTo(19f, 20f)
            horizontalLineTo(5f)
            verticalLineTo(9f)
            horizontalLineToRelative(14f)
            verticalLineTo(20f)
            close()
            moveTo(20f, 7f)
            horizontalLineTo(4f)
            verticalLineTo(4f)
            horizontalLineToRelative(16f)
            verticalLineTo(7f)
            close()
        }

        // Second path, given as an explicit node list: a 6 by 2 rectangle starting at (9, 12),
        // added as its own filled path.
        val path = ArrayList<PathNode>(32)
        path.add(PathNode.MoveTo(9.0f, 12.0f))
        path.add(PathNode.RelativeHorizontalTo(6.0f))
        path.add(PathNode.RelativeVerticalTo(2.0f))
        path.add(PathNode.RelativeHorizontalTo(-6.0f))
        path.add(PathNode.Close)
        builder.addPath(path, fill = SolidColor(Color.Black))
        return builder.build().also { cachedInventory2Icon = it }
    }

/**
 * Turns a calendar date into the first moment of that day in the given zone, then formats that
 * instant for the language; atStartOfDay picks the first valid time when a zone transition skips
 * midnight.
 */
fun formatDate(zone: ZoneId, lang: Language, date: LocalDate): String {
    val instant = date.atStartOfDay(zone).toInstant()
    return LocaleFormats.formatDate(instant, lang, true, zone)
}
