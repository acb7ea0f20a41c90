/*
 * Picks the vehicle of a mileage segment: one row per stored vehicle and a "no vehicle" row, the
 * current one highlighted. Picking a row hands the vehicle (or null) back and closes the dialog.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.offers.Vehicle
import app.ui.theme.GkPalettes
import app.ui.theme.LocalGkTypography

@Composable
fun VehiclePicker(vehicles: List<Vehicle>, current: String?, onPick: (Vehicle?) -> Unit, onDismiss: () -> Unit) {
    val colors = GkPalettes.typefaces.current
    GkDialog(onDismiss = onDismiss) {
        Column {
            Text(
                text = stringResource(R.string.vehicle_none),
                color = if (current == null) colors.textPrimary else colors.textSecondary,
                style = LocalGkTypography.current.body,
                modifier = Modifier.fillMaxWidth().clickable { onPick(null); onDismiss() }.padding(vertical = 10.dp),
            )
            vehicles.forEach { vehicle ->
                Text(
                    text = vehicle.name,
                    color = if (vehicle.id == current) colors.textPrimary else colors.textSecondary,
                    style = LocalGkTypography.current.body,
                    modifier = Modifier.fillMaxWidth().clickable { onPick(vehicle); onDismiss() }.padding(vertical = 10.dp),
                )
            }
        }
    }
}
