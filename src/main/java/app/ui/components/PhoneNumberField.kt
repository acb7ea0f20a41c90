/*
 * A phone number field with a region picker in front of it: the picker shows the region's code
 * (and its dial code when asked) and opens a menu of the given regions; the field takes the
 * national number as digits.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.format.PhoneRegion
import app.icons.FieldState
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * The only state kept here is whether the menu is open. The number, region and field state come
 * from the caller and change only through the callbacks, so the caller must store the new values
 * for them to appear.
 */
@Composable
fun PhoneNumberField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    region: PhoneRegion,
    regions: List<PhoneRegion>,
    onRegionSelected: (PhoneRegion) -> Unit,
    modifier: Modifier = Modifier,
    state: FieldState = FieldState.NEUTRAL,
    enabled: Boolean = true,
    testTag: String = "",
    singleLine: Boolean = true,
    showDialCode: Boolean = false,
) {
    val colors = LocalGkColors.current
    val typography = LocalGkTypography.current
    // Starts closed. Without a key, remember keeps the flag across recompositions but resets it if
    // the field leaves composition.
    var menuOpen by remember { mutableStateOf(false) }
    // The outline follows the field state: the plain line when neutral, the good color when valid
    // and the bad color on error.
    val outline = when (state) {
        FieldState.NEUTRAL -> colors.line
        FieldState.VALID -> colors.good.color
        FieldState.ERROR -> colors.bad.color
    }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, color = colors.textSecondary, style = typography.label)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Box {
                // The picker shares the field's enabled flag, so a disabled field also locks its
                // region. Its tag is the field's tag plus "_region": "phone" gives "phone_region",
                // and the default empty tag gives "_region".
                TextButton(onClick = { menuOpen = true }, enabled = enabled, modifier = Modifier.testTag(testTag + "_region")) {
                    // The button shows the bare region code unless showDialCode is set, while
                    // every menu item shows option.label().
                    Text(if (showDialCode) region.label() else region.region, color = colors.textPrimary, style = typography.fieldText)
                    Icon(Icons.Filled.ArrowDropDown, contentDescription = null, tint = colors.textSecondary)
                }
                // The enclosing Box anchors the menu to the picker button. A tap outside closes it
                // without a selection.
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    // Items follow the order of regions, and an empty list opens an empty menu.
                    // Picking an item closes the menu first, then reports the choice.
                    regions.forEach { option ->
                        DropdownMenuItem(
                            text = { Text(option.label()) },
                            onClick = {
                                menuOpen = false
                                onRegionSelected(option)
                            },
                        )
                    }
                }
            }
            // weight(1f) gives the field all the width the picker leaves. Input is not filtered
            // here; whatever the phone keyboard sends goes to onValueChange. The container is the
            // surface color in every state, so only the border shows the state. When neutral, the
            // focused border turns to the brand color to show focus, while valid and error keep
            // their color on focus. isError is true only for ERROR.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f).testTag(testTag),
                enabled = enabled,
                singleLine = singleLine,
                textStyle = typography.fieldText,
                isError = state == FieldState.ERROR,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
                shape = RoundedCornerShape(GkDimens.cornerRadius),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.textPrimary,
                    unfocusedTextColor = colors.textPrimary,
                    focusedContainerColor = colors.surface,
                    unfocusedContainerColor = colors.surface,
                    disabledContainerColor = colors.surface,
                    errorContainerColor = colors.surface,
                    focusedBorderColor = if (state == FieldState.NEUTRAL) colors.brand else outline,
                    unfocusedBorderColor = outline,
                    errorBorderColor = outline,
                    cursorColor = colors.brand,
                ),
            )
        }
    }
}
