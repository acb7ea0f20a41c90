/*
 * The items of a profile's overflow menu: open its rules, edit it (name, icon, schedule), duplicate
 * it and delete it. Each item closes the menu before it acts. Deleting is offered only while more
 * than one profile exists ([enabled]), since one profile is always in force.
 */
package app.schedule.ui

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import app.R
import app.ui.theme.GkColors
import app.ui.theme.LocalGkTypography

/** The text style of the menu's items. */
@Composable
internal fun rememberMenuStyle(): TextStyle = LocalGkTypography.current.body

@Composable
internal fun ProfileMenuItems(
    style: TextStyle,
    colors: GkColors,
    onRules: () -> Unit,
    onEdit: () -> Unit,
    onDuplicate: () -> Unit,
    onDelete: () -> Unit,
    enabled: Boolean,
    expanded: MutableState<Boolean>,
) {
    val items = listOf(
        Triple(R.string.profile_menu_rules, "profile_menu_rules", onRules),
        Triple(R.string.profile_menu_edit, "profile_menu_edit", onEdit),
        Triple(R.string.profile_menu_duplicate, "profile_menu_duplicate", onDuplicate),
    )
    items.forEach { (label, tag, action) ->
        DropdownMenuItem(
            text = { Text(stringResource(label), style = style, color = colors.textPrimary) },
            onClick = {
                updateState(expanded, false)
                action()
            },
            modifier = Modifier.testTag(tag),
        )
    }
    DropdownMenuItem(
        text = {
            Text(
                stringResource(R.string.profile_menu_delete),
                style = style,
                color = if (enabled) colors.error.content else colors.textDisabled,
            )
        },
        onClick = {
            updateState(expanded, false)
            onDelete()
        },
        enabled = enabled,
        modifier = Modifier.testTag("profile_menu_delete"),
    )
}
