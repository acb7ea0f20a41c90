/*
 * Small pieces shared by the picker lists of the settings screens: selectionMarker is the check
 * mark at the end of the chosen row (style 0 is the only style the lists use).
 */
package app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.LocalGkColors

object VehicleScreens {
    /** The check mark of the selected row; nothing for the other rows. */
    @Composable
    fun selectionMarker(style: Int, selected: Boolean) {
        if (selected) {
            Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(20.dp), tint = LocalGkColors.current.brand)
        }
    }
}
