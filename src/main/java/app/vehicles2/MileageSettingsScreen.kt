/*
 * The mileage settings (account/mileage): today's distance with its split by kind, today's
 * segments, and the settings of mileage recording. The day card and the segment rows follow the
 * mileage branch of the compiled MileageContent (kind 0) and the readable MileageScreen of
 * app/ui/AccountScreensKt.kt: a tap on a segment picks the vehicle it counts for (while there are
 * vehicles), the chip of a personal segment changes what it was driven for. The switches write the
 * shared view model's mileage settings, which it stores in AppState; the vehicle row opens the
 * garage and the export row runs through MileageViewModel.runIfPro (the paywall otherwise).
 */
package app.vehicles2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.format.LocaleFormats
import app.gk.state.GkViewModel
import app.gk.state.LocalDistanceUnit
import app.icons.Components
import app.offers.MileageKind
import app.offers.MileageSegment
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * Reads two view models: vm, passed in, for language, unit and the mileage switches; and
 * MileageViewModel for today's figures, segments, vehicles and Pro status. It holds no state of
 * its own except which segment each of the two choice dialogs is open for.
 */
@Composable
fun MileageSettingsScreen(
    vm: GkViewModel,
    onOpenVehicles: () -> Unit,
    onBack: () -> Unit = {},
    onExport: () -> Unit = {},
    onPaywall: () -> Unit = {},
) {
    // hiltViewModel returns the MileageViewModel of the nearest view model store owner, so
    // repeated compositions reuse one instance and its day fixed at construction.
    val mileage = hiltViewModel<MileageViewModel>()
    // Each collected StateFlow recomposes the screen when it emits; all four start Eagerly in the
    // view model with a value, so the first frame has data.
    val day by mileage.day.collectAsState()
    val segments by mileage.segments.collectAsState()
    val vehicles by mileage.vehicles.collectAsState()
    val isPro by mileage.isPro.collectAsState()
    val colors = LocalGkColors.current
    val typography = LocalGkTypography.current
    val lang = vm.language()
    val unit = vm.distanceUnit()
    // A null target means the dialog is hidden; remember keeps the target across recompositions
    // but not across a configuration change, which closes an open dialog.
    val reassignTarget = remember { mutableStateOf<MileageSegment?>(null) }
    val reclassifyTarget = remember { mutableStateOf<MileageSegment?>(null) }

    // Descendants that read LocalDistanceUnit.current get the unit of vm rather than any default.
    CompositionLocalProvider(LocalDistanceUnit provides unit) {
        Components.screen(title = stringResource(R.string.mileage_title), onBack = onBack) {
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                Text(stringResource(R.string.mileage_today), color = colors.textSecondary, style = typography.caption)
                Text(
                    LocaleFormats.formatQuantity(day.totalKm, lang, unit),
                    Modifier.testTag("mileage_today_total"),
                    color = colors.textPrimary,
                    style = typography.headline,
                )
                Spacer(Modifier.height(14.dp))
                // The bar is split into trip, approach and personal distance; an empty day shows
                // only the track.
                Row(Modifier.fillMaxWidth().height(12.dp).clip(RoundedCornerShape(6.dp)).background(colors.divider)) {
                    // The guard and the filter keep each weight above zero, which Modifier.weight
                    // requires. For example, trip 6, approach 2 and personal 0 over a total of 8
                    // give weights 0.75 and 0.25, and the personal part is dropped.
                    if (day.totalKm > 0.0) {
                        listOf(day.tripKm to colors.chartPrimary, day.approachKm to colors.chartSecondary, day.personalKm to colors.chartTertiary)
                            .filter { it.first > 0.0 }
                            .forEach { (km, color) -> Box(Modifier.weight((km / day.totalKm).toFloat()).height(12.dp).background(color)) }
                    }
                }
                Spacer(Modifier.height(18.dp))
                Components.SectionTitle(stringResource(R.string.mileage_segments))
                Spacer(Modifier.height(6.dp))
                // With no segments the hint shows and the loop below draws nothing.
                if (segments.isEmpty()) {
                    Text(stringResource(R.string.mileage_no_segments), Modifier.padding(vertical = 8.dp), color = colors.textSecondary, style = typography.body)
                }
                for (segment in segments) {
                    // The row is clickable only while there are vehicles, so the reassign dialog
                    // never opens with an empty list; each row is tagged with its segment's id.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable(enabled = vehicles.isNotEmpty()) { reassignTarget.value = segment }
                            .padding(vertical = 8.dp)
                            .testTag("mileage_segment_" + segment.id),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            // Falls back to the kind label only when both ends are blank; with one
                            // blank end the arrow still shows, e.g. from "" and to "Station" gives
                            // " → Station".
                            val title = if (segment.fromLocation.isBlank() && segment.toLocation.isBlank()) {
                                stringResource(kindLabel(segment.kind))
                            } else {
                                "${segment.fromLocation} → ${segment.toLocation}"
                            }
                            Text(title, color = colors.textPrimary, style = typography.titleSmall)
                            // Without a platform the kind label is used again, so a segment with
                            // neither platform nor locations shows that label on both lines.
                            val source = segment.platform?.displayName ?: stringResource(kindLabel(segment.kind))
                            Text("$source · ${segment.timeLabel}", color = colors.textSecondary, style = typography.bodySmall)
                        }
                        // Only personal segments offer the change, but the dialog it opens lists
                        // every kind, personal included.
                        if (segment.kind == MileageKind.PERSONAL) {
                            TextButton(onClick = { reclassifyTarget.value = segment }) {
                                Text(stringResource(R.string.mileage_change_kind), style = typography.labelSmall)
                            }
                        }
                        Text(LocaleFormats.formatQuantity(segment.distanceKm, lang, unit), color = colors.textPrimary, style = typography.label)
                    }
                }
                Spacer(Modifier.height(16.dp))
                Components.SectionTitle(stringResource(R.string.mileage_settings))
                // Each switch shows the value read at this composition and writes the new one
                // straight into vm's state; the switch does not flip until that write leads to a
                // recomposition.
                SwitchRow(stringResource(R.string.mileage_tracking), vm.mileageEnabled.value, "mileage_tracking_switch") { vm.mileageEnabled.value = it }
                SwitchRow(stringResource(R.string.mileage_starts_with_service), vm.mileageStartsWithService.value, "mileage_service_switch") {
                    vm.mileageStartsWithService.value = it
                }
                // The vehicle the day counts for: the active one, or none yet.
                val vehicleName = vehicles.firstOrNull { it.id == day.vehicleId }?.name
                SettingRow(stringResource(R.string.mileage_vehicle), vehicleName ?: stringResource(R.string.mileage_no_vehicle), "mileage_vehicle_row", onOpenVehicles)
                // The value text is empty for Pro and the Pro label otherwise. runIfPro returns
                // false without calling onExport when the plan is not Pro, and only then is the
                // paywall opened.
                SettingRow(stringResource(R.string.mileage_export), if (isPro) "" else stringResource(R.string.mileage_pro), "mileage_export_row") {
                    if (!mileage.runIfPro(onExport)) onPaywall()
                }
                Spacer(Modifier.height(12.dp))
                Text(stringResource(R.string.mileage_recorded_hint), color = colors.textSecondary, style = typography.bodySmall)
            }
        }
    }

    // The dialogs sit outside the screen's column; they draw in their own window, so their place
    // in the tree does not affect the layout.
    val reassign = reassignTarget.value
    if (reassign != null) {
        // indexOfFirst gives -1 when the segment has no vehicle or one no longer stored, so no
        // option is highlighted; the picked index reads the vehicles list from this composition.
        ChoiceDialog(
            title = stringResource(R.string.mileage_assign_vehicle),
            options = vehicles.map { it.name },
            selected = vehicles.indexOfFirst { it.id == reassign.vehicle },
            onPick = { index -> mileage.assignVehicle(reassign, vehicles[index]) },
            onDismiss = { reassignTarget.value = null },
        )
    }
    val reclassify = reclassifyTarget.value
    if (reclassify != null) {
        // The options and the pick both index MileageKind.entries, so the index passed back maps
        // to the same kind that was labelled.
        val kinds = MileageKind.entries
        ChoiceDialog(
            title = stringResource(R.string.mileage_change_kind),
            options = kinds.map { stringResource(kindLabel(it)) },
            selected = kinds.indexOf(reclassify.kind),
            onPick = { index -> mileage.setType(reclassify, kinds[index]) },
            onDismiss = { reclassifyTarget.value = null },
        )
    }
}

/**
 * The when is exhaustive, so a new MileageKind entry will not compile until it has a label here.
 */
private fun kindLabel(kind: MileageKind): Int = when (kind) {
    MileageKind.TRIP -> R.string.mileage_kind_trip
    MileageKind.APPROACH -> R.string.mileage_kind_approach
    MileageKind.PERSONAL -> R.string.mileage_kind_personal
}

/**
 * The row is stateless: the text takes the spare width and pushes the switch to the end, and the
 * caller must store the new value for it to stick.
 */
@Composable
private fun SwitchRow(title: String, checked: Boolean, tag: String, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), color = LocalGkColors.current.textPrimary, style = LocalGkTypography.current.body)
        Switch(checked = checked, onCheckedChange = onChange, modifier = Modifier.testTag(tag))
    }
}

/**
 * The whole row is the click target, not just the value text on the right.
 */
@Composable
private fun SettingRow(title: String, value: String, tag: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp).testTag(tag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), color = LocalGkColors.current.textPrimary, style = LocalGkTypography.current.body)
        Spacer(Modifier.width(8.dp))
        Text(value, color = LocalGkColors.current.textSecondary, style = LocalGkTypography.current.bodySmall)
    }
}

/** A list of choices; picking one reports it and closes the dialog. */
@Composable
private fun ChoiceDialog(title: String, options: List<String>, selected: Int, onPick: (Int) -> Unit, onDismiss: () -> Unit) {
    val colors = LocalGkColors.current
    // The empty confirmButton leaves the dialog with no buttons, so it closes only through
    // onDismissRequest (back or a tap outside) or by picking an option.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        title = { Text(title) },
        text = {
            Column {
                options.forEachIndexed { index, option ->
                    Text(
                        option,
                        Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The pick runs before the dismiss clears the target. This is
                                // harmless because the onPick lambdas use the segment captured
                                // when the dialog was composed, not the target state.
                                onPick(index)
                                onDismiss()
                            }
                            .padding(vertical = 12.dp)
                            .testTag("choice_$index"),
                        color = if (index == selected) colors.brand else colors.textPrimary,
                    )
                }
            }
        },
    )
}
