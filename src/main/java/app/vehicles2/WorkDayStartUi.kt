/*
 * Lets the user pick the hour their work day starts. WorkDayStartRow shows the current hour in a
 * setting row with a hint. Tapping the row opens a sheet that hosts WorkDayStartSheet, which lists
 * every hour in workHours and marks the one equal to selected. The row holds no hour of its own,
 * so the caller must feed the chosen value back as selected before the text and marker change.
 */
package app.vehicles2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.consent.ui.ConsentText
import app.icons.Components
import app.icons.workDayStartIcon
import app.mileage.workHours
import app.ui.PaywallSheet
import app.ui.VehicleScreens
import app.ui.theme.ConsentTheme
import app.ui.theme.Dimens
import app.ui.theme.GkPalettes

/**
 * The same size also serves as the hint's start indent under the setting row.
 */
val itemHeight = 40.dp

@Composable
fun WorkDayStartRow(selected: Int, onSelect: (Int) -> Unit) {
    // Kept with rememberSaveable, so an open sheet comes back after a configuration change.
    var open by rememberSaveable { mutableStateOf(false) }
    Column(modifier = Modifier.testTag("work_day_start_row")) {
        // The row text uses the same hour format as the sheet items.
        Components.SettingRow(value = stringResource(R.string.work_day_start_title), onClick = { open = true }, valueText = stringResource(R.string.work_day_start_hour_fmt, selected), icon = workDayStartIcon)
        ConsentText(stringResource(R.string.work_day_start_hint), style = ConsentTheme.LocalTypography.current.caption, color = GkPalettes.LocalGkColors.current.textMuted, modifier = Modifier.padding(start = itemHeight, top = 0.dp, end = 4.dp, bottom = 8.dp))
    }
    // Picking an hour in the sheet also closes it.
    if (open) PaywallSheet(onDismiss = { open = false }) { WorkDayStartSheet(selected) { hour -> onSelect(hour); open = false } }
}

@Composable
fun WorkDayStartSheet(selected: Int, onSelect: (Int) -> Unit) {
    val colors = GkPalettes.LocalGkColors.current
    Column(Modifier.testTag("work_day_start_sheet")) {
        ConsentText(
            stringResource(R.string.work_day_start_title),
            style = ConsentTheme.LocalTypography.current.title,
            color = colors.textPrimary,
        )
        Spacer(Modifier.height(4.dp))
        ConsentText(
            stringResource(R.string.work_day_start_hint),
            style = ConsentTheme.LocalTypography.current.subtitle,
            color = colors.textSecondary,
        )
        ConsentText(
            stringResource(R.string.work_day_start_privacy),
            style = ConsentTheme.LocalTypography.current.caption,
            color = colors.textMuted,
        )
        Spacer(Modifier.height(Dimens.sectionSpacing))
        // Each hour gets a tappable row, and tapping the hour that is already selected still calls
        // onSelect.
        for (hour in workHours) {
            // The tag carries the hour, for example work_day_start_9, so tests can reach each row.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = Dimens.minRowHeight)
                    .clickable { onSelect(hour) }
                    .testTag("work_day_start_$hour"),
            ) {
                ConsentText(
                    stringResource(R.string.work_day_start_hour_fmt, hour),
                    modifier = Modifier.weight(1f),
                    style = ConsentTheme.LocalTypography.current.listItem,
                    color = colors.textPrimary,
                )
                // Only the row whose hour equals selected shows the marker, so no row shows it
                // when selected is outside workHours.
                VehicleScreens.selectionMarker(0, hour == selected)
            }
            Components.Divider(color = colors.divider)
        }
    }
}
