/*
 * The top of the profile editor: the name field, with the reason a name can't be saved under it,
 * and the row of icons a profile can show (IconNames), the chosen one highlighted.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.R
import app.icons.AppIcons
import app.offers.IconNames
import app.rules.ProfileNameError
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * Draws the name field and the icon picker without holding state of its own. The caller owns name
 * and icon and gets each edit back through onNameChange or onIconChange, so a keystroke or tap
 * shows only once the caller passes the new value back in. A null focusRequester leaves the
 * field's modifier unchanged, and onDone runs only from the keyboard's Done action.
 */
@Composable
fun profileIdentityFields(
    name: String,
    onNameChange: (String) -> Unit,
    icon: String,
    onIconChange: (String) -> Unit,
    nameError: ProfileNameError?,
    onDone: () -> Unit,
    focusRequester: FocusRequester?,
) {
    val c = LocalGkColors.current
    val type = LocalGkTypography.current
    // The name field, the icon label and the icon row are stacked 10 dp apart.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // When nameError is null, let yields null, so supportingText stays unset and no empty
        // message line is reserved under the field.
        OutlinedTextField(
            value = name,
            onValueChange = onNameChange,
            modifier = Modifier
                .fillMaxWidth()
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                .testTag("profile_edit_name"),
            label = { Text(stringResource(R.string.rules_profile_name)) },
            singleLine = true,
            isError = nameError != null,
            supportingText = nameError?.let { error ->
                {
                    Text(
                        stringResource(
                            when (error) {
                                // This when is an expression with no else branch, so every
                                // ProfileNameError case needs a message here; if a new case were
                                // added to that type, this would stop compiling until it got one.
                                ProfileNameError.BLANK -> R.string.rules_name_error_blank
                                ProfileNameError.TOO_LONG -> R.string.rules_name_error_too_long
                                ProfileNameError.TAKEN -> R.string.rules_name_error_taken
                            },
                        ),
                        color = c.error.content,
                    )
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            textStyle = type.fieldText.copy(color = c.textPrimary),
        )
        Text(stringResource(R.string.rules_profile_icon), color = c.textSecondary, style = type.label)
        // The row scrolls sideways, so every name in IconNames.names gets a 44 dp circle however
        // narrow the screen is.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The unchecked cast is only checked when an element is used, so a non-String name
            // would fail here. Each name is compared with icon, handed back on tap and turned into
            // a drawable by AppIcons.forName.
            @Suppress("UNCHECKED_CAST")
            (IconNames.names as List<String>).forEach { option ->
                val selected = option == icon
                // A selected option differs in fill, border and tint together. The match is exact
                // string equality, so an icon value that isn't in the list highlights nothing. The
                // semantics block gives screen readers the option's name.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(if (selected) c.brand else c.control)
                        .border(1.dp, if (selected) c.brand else c.outline, CircleShape)
                        .clickable { onIconChange(option) }
                        .semantics { contentDescription = option }
                        .testTag("profile_icon_$option"),
                    contentAlignment = Alignment.Center,
                ) {
                    // The Icon's contentDescription is null because the enclosing Box already
                    // carries the name, so it is announced once rather than twice.
                    Icon(
                        imageVector = AppIcons.forName(option),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = if (selected) c.onBrand else c.textSecondary,
                    )
                }
            }
        }
    }
}
