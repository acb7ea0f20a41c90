/*
 * Draws one of two column bodies, picked when the object is built: a day's mileage breakdown with
 * its segments and settings, or a filtered history list with totals. Each secondary constructor
 * stores its typed arguments in the shared untyped private fields and sets kind, 0 for mileage and
 * 1 for history. invoke branches on kind and casts each field back to the type that constructor
 * stored there. The states passed in are read during composition and written only by click
 * handlers, such as a segment to reassign or a filter sheet to open, so the caller owns them and
 * reacts to the writes.
 */
package app.vehicles2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.format.Language
import app.format.LocaleFormats
import app.history.HistoryFilterSheet
import app.history.HistoryViewModel
import app.history.model.HistoryData
import app.history.HistoryEntry
import app.history.model.HistoryFilters
import app.history.HistoryPeriod
import app.history.ui.HistoryEmptyState
import app.history.ui.HistoryEntryRow
import app.history.ui.periodLabel
import app.mileage.LocalDistanceUnit
import app.mileage.MileageViewModel
import app.offers.MileageDay
import app.offers.MileageKind
import app.offers.MileageSegment
import app.offers.PlatformCategory
import app.offers.Vehicle
import app.ui.components.GkChip
import app.ui.components.GkDivider
import app.ui.components.GkIcons
import app.ui.components.ProBadge
import app.ui.components.SectionHeader
import app.ui.components.SettingsRow
import app.ui.components.statusLabel
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography
import app.ui.theme.Spacing
import app.ui.widgets.LegendRow

/**
 * The primary constructor is private, so instances come only from the two secondary constructors,
 * and a field's meaning depends on kind. For example, owner holds the HistoryViewModel for kind 1
 * but the export action for kind 0, and callbacks holds the entry click handler for kind 1 but the
 * reclassify target state for kind 0. Implementing a composable function over ColumnScope lets an
 * instance be passed wherever Column content is expected.
 */
class MileageContent private constructor(
    private val kind: Int,
    private val owner: Any,
    private val showHint: Boolean,
    private val onAction: () -> Unit,
    private val uiState: MutableState<*>,
    private val rowsState: MutableState<*>,
    private val colors: GkColors,
    private val formatter: Language,
    private val selectedIdState: MutableState<*>,
    private val context: Any,
    private val callbacks: Any,
) : @Composable (ColumnScope) -> Unit {

    // History list content
    constructor(
        owner: HistoryViewModel,
        showHint: Boolean,
        onAction: () -> Unit,
        uiState: MutableState<*>,
        rowsState: MutableState<*>,
        colors: GkColors,
        formatter: Language,
        selectedIdState: MutableState<*>,
        context: Set<*>,
        callbacks: (HistoryEntry) -> Unit,
    ) : this(1, owner, showHint, onAction, uiState, rowsState, colors, formatter, selectedIdState, context, callbacks)

    // Daily mileage content
    constructor(
        colors: GkColors,
        formatter: Language,
        onAction: () -> Unit,
        context: MileageViewModel,
        owner: () -> Unit,
        showHint: Boolean,
        uiState: MutableState<*>,
        rowsState: MutableState<*>,
        selectedIdState: MutableState<*>,
        callbacks: MutableState<*>,
    ) : this(0, owner, showHint, onAction, uiState, rowsState, colors, formatter, selectedIdState, context, callbacks)

    /**
     * Generic type arguments are erased, so casts such as MutableState<*> to
     * MutableState<List<Vehicle>> are not checked at runtime. A wrong element type surfaces only
     * when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(p1: ColumnScope) {
// Kind 0 takes the mileage branch, and every other value, including the 1 set by the history
// constructor, falls to else.
when(kind) {
0 -> {
        // The cast throws ClassCastException if uiState does not hold a MileageDay, which happens
        // when the field contents don't match kind.
        val day = uiState.value as MileageDay
        val vehicles = rowsState as MutableState<List<Vehicle>>
        val reassignTarget = selectedIdState as MutableState<MileageSegment?>
        val reclassifyTarget = callbacks as MutableState<MileageSegment?>
        val viewModel = context as MileageViewModel
        // In this branch owner holds the export action, and it runs only through runIfPro further
        // down.
        val onExport = owner as () -> Unit

        Text(stringResource(2131887574), color = colors.textSecondary, style = LocalAppTypography.current.caption)

        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                LocaleFormats.formatDistance(day.totalKm, formatter, LocalDistanceUnit.current),
                Modifier.weight(1f),
                color = colors.textPrimary,
                style = LocalAppTypography.current.display,
            )
            // When showHint is true a small accent dot and label sit beside the total. In the
            // history branch the same flag instead hides the locked row when true.
            if (showHint) {
                Row(Modifier.padding(bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(8.dp).clip(RoundedCornerShape(4.dp)).background(colors.accent.base))
                    Spacer(Modifier.width(6.dp))
                    Text(stringResource(2131886688), color = colors.textTertiary, style = LocalAppTypography.current.small)
                }
            }
        }
        Spacer(Modifier.height(14.dp))

        // Bar split proportionally into trip, approach and personal kilometres
        Row(Modifier.fillMaxWidth().height(12.dp).clip(RoundedCornerShape(6.dp)).background(colors.divider)) {
            // The guard avoids dividing by totalKm when it is zero, leaving only the
            // divider-coloured track. Example: trip 6, approach 3 and personal 1 of a total of 10
            // give weights 0.6, 0.3 and 0.1. Weights are relative, so the segments fill the whole
            // width even if the parts don't add up to totalKm.
            if (day.totalKm > 0.0) {
                val parts = listOf(
                    day.tripKm to colors.brand,
                    day.approachKm to colors.brandContainer,
                    day.personalKm to colors.line
                )
                for (p in parts) {
                    // Zero parts are skipped because Compose rejects a weight that is not greater
                    // than zero.
                    if (p.first > 0.0) {
                        Box(Modifier.weight((p.first / day.totalKm).toFloat()).height(12.dp).background(p.second))
                    }
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        LegendRow(stringResource(2131886714), LocaleFormats.formatDistance(day.tripKm, formatter, LocalDistanceUnit.current), colors.brand)
        LegendRow(stringResource(2131886661), LocaleFormats.formatDistance(day.approachKm, formatter, LocalDistanceUnit.current), colors.brandContainer)
        LegendRow(stringResource(2131886683), LocaleFormats.formatDistance(day.personalKm, formatter, LocalDistanceUnit.current), colors.line)

        Spacer(Modifier.height(18.dp))
        SectionHeader(stringResource(2131886713))
        Spacer(Modifier.height(6.dp))

        // Only the message is shown when the list is empty, because the loop below then draws
        // nothing.
        if (day.segments.isEmpty()) {
            Text(
                stringResource(2131886665),
                Modifier.padding(vertical = 8.dp),
                color = colors.textSecondary,
                style = LocalAppTypography.current.body,
            )
        }
        for (r in day.segments) {
            val platform = r.platform
            // A trip shows the delivery icon only when its platform is in the FOOD category. A
            // trip with any other category, or with no platform, shows the taxi icon.
            val icon = when (r.kind) {
                MileageKind.TRIP -> if (platform?.category == PlatformCategory.FOOD) GkIcons.Delivery else GkIcons.Taxi
                MileageKind.APPROACH -> GkIcons.Navigation
                MileageKind.PERSONAL -> GkIcons.Person
            }
            // The row is clickable only while the vehicle list is non-empty. A tap stores this
            // segment in the reassign state.
            Row(
                Modifier.fillMaxWidth()
                    .clickable(enabled = vehicles.value.isNotEmpty()) { reassignTarget.value = r }
                    .padding(vertical = 8.dp)
                    .testTag("mileage_segment_" + r.id),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.textTertiary)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    // The kind-specific fallback title is used only when both locations are blank.
                    // If just one is blank, the arrow form is still shown with that side empty.
                    val title = if (r.fromLocation.isBlank() && r.toLocation.isBlank()) {
                        stringResource(
                            when (r.kind) {
                                MileageKind.TRIP -> 2131886709
                                MileageKind.APPROACH -> if (platform == null) 2131886710 else 2131886707
                                MileageKind.PERSONAL -> 2131886683
                            }
                        )
                    } else {
                        "${r.fromLocation} → ${r.toLocation}"
                    }
                    Text(title, color = colors.textPrimary, style = LocalAppTypography.current.titleSmall)
                    // The platform name wins. Without a platform, personal segments and other
                    // segments each get their own fallback label.
                    val source = platform?.name
                        ?: stringResource(if (r.kind == MileageKind.PERSONAL) 2131886684 else 2131886708)
                    Text("$source · ${r.timeLabel}", color = colors.textSecondary, style = LocalAppTypography.current.bodySmall)
                }
                // Only personal segments get the chip, and tapping it stores the segment in the
                // reclassify state rather than the reassign state.
                if (r.kind == MileageKind.PERSONAL) {
                    GkChip(text = stringResource(2131886686), height = 32.dp, onClick = { reclassifyTarget.value = r })
                    Spacer(Modifier.width(8.dp))
                }
                Text(
                    LocaleFormats.formatDistance(r.distanceKm, formatter, LocalDistanceUnit.current),
                    color = colors.textPrimary,
                    style = LocalAppTypography.current.number,
                )
            }
        }

        Spacer(Modifier.height(16.dp))
        SectionHeader(stringResource(2131887293))
        SettingsRow(
            title = stringResource(2131886711),
            icon = GkIcons.Autorenew,
            trailing = { MileageTrackingToggle(viewModel) },
            showChevron = false,
        )
        // The name is null when no loaded vehicle matches day.vehicleId, including when the list
        // is empty, and then the fallback string is shown.
        val vehicleName = vehicles.value.firstOrNull { it.id == day.vehicleId }?.name
        SettingsRow(
            title = stringResource(2131886715),
            modifier = Modifier.testTag("mileage_vehicle_row"),
            icon = GkIcons.Vehicle,
            value = vehicleName ?: stringResource(2131886716),
            onClick = onAction,
        )
        // The Pro badge appears only for users who are not Pro. Every tap, from any user, goes
        // through runIfPro with the export action.
        SettingsRow(
            title = stringResource(2131886662),
            icon = GkIcons.Export,
            trailing = if (viewModel.subscription.current().isPro) null else { { ProBadge() } },
            onClick = { viewModel.runIfPro(onExport) },
        )
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.Top) {
            Icon(GkIcons.Info, contentDescription = null, modifier = Modifier.size(18.dp), tint = colors.textSecondary)
            Spacer(Modifier.width(8.dp))
            Text(stringResource(2131886685), color = colors.textSecondary, style = LocalAppTypography.current.bodySmall)
        }
}
else -> {
        // In this branch rowsState holds the open filter sheet, selectedIdState holds the loaded
        // data and context holds the set of selected ids.
        val filters = uiState.value as HistoryFilters
        val openSheet = rowsState as MutableState<HistoryFilterSheet?>
        val data = selectedIdState.value as HistoryData
        val viewModel = owner as HistoryViewModel
        val selectedIds = context as Set<*>
        val onEntryClick = callbacks as (HistoryEntry) -> Unit

        // Each chip only sets openSheet to its own sheet value. The period chip is always drawn as
        // selected, while the platform and status chips are selected only when that filter is set.
        Row(horizontalArrangement = Arrangement.spacedBy(Spacing.chipGap)) {
            GkChip(
                text = periodLabel(filters.period),
                selected = true,
                trailingIcon = GkIcons.ExpandMore,
                height = Spacing.chipHeight,
                onClick = { openSheet.value = HistoryFilterSheet.PERIOD },
            )
            GkChip(
                text = filters.platform?.name ?: stringResource(2131886486),
                selected = filters.platform != null,
                trailingIcon = GkIcons.ExpandMore,
                height = Spacing.chipHeight,
                onClick = { openSheet.value = HistoryFilterSheet.PLATFORM },
            )
            GkChip(
                text = filters.status?.let { statusLabel(it) } ?: stringResource(2131886487),
                selected = filters.status != null,
                trailingIcon = GkIcons.ExpandMore,
                height = Spacing.chipHeight,
                onClick = { openSheet.value = HistoryFilterSheet.STATUS },
            )
        }
        Spacer(Modifier.height(Spacing.md))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(2131886532, data.totals.tripCount, data.totals.dayCount),
                Modifier.weight(1f),
                color = colors.textTertiary,
                style = LocalAppTypography.current.bodyMedium,
            )
            Text(
                LocaleFormats.formatMoney(data.totals.amount, 2, formatter),
                color = colors.textPrimary,
                style = LocalAppTypography.current.number,
            )
        }
        Spacer(Modifier.height(8.dp))

        if (data.entries.isEmpty()) {
            // hasFilters is true when the current filters differ from a freshly built default
            // HistoryFilters, and only then is the reset action offered.
            HistoryEmptyState(hasFilters = filters != HistoryFilters(), onResetFilters = viewModel::resetFilters)
        }
        // The third argument is true for every period except TODAY. An entry counts as selected
        // when its trip's offer id is in selectedIds.
        for (entry in data.entries) {
            HistoryEntryRow(
                entry,
                formatter,
                filters.period != HistoryPeriod.TODAY,
                { onEntryClick(entry) },
                selectedIds.contains(entry.trip.offer.id),
            )
            GkDivider(color = colors.divider)
        }

        // The locked row appears only when showHint is false. It is dimmed, shows the plan's free
        // history days, and runs onAction when tapped.
        if (!showHint) {
            Row(
                Modifier.fillMaxWidth().height(Spacing.rowHeight).alpha(0.7f).clickable(onClick = onAction),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(GkIcons.Lock, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.premium)
                Spacer(Modifier.width(12.dp))
                Text(
                    stringResource(2131886519, viewModel.plan.freeHistoryDays),
                    Modifier.weight(1f),
                    color = colors.textTertiary,
                    style = LocalAppTypography.current.bodyMedium,
                )
                ProBadge()
            }
        }
}
}
    }
}
