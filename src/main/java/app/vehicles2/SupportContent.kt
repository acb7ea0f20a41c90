/*
 * Renders one of three Compose layouts, chosen by the integer kind that the chosen secondary
 * constructor fixes. Each constructor stores its arguments in three untyped slots plus a Boolean,
 * and invoke casts the slots back to that constructor's types, so kind and slot contents must
 * always stay paired. Kind 0 draws a help search field, two option cards and a topic list. Kind 1
 * draws a maintenance row with an icon, text and a switch. Kind 2 draws three action buttons. The
 * scope argument is never read; the weight modifiers inside each Row come from that Row's own
 * scope.
 */
package app.vehicles2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.actions.ToggleAction
import app.icons.ChatIcon
import app.icons.GkSwitch
import app.icons.GkTextField
import app.icons.LabeledActionButton
import app.icons.MaintenanceIcon
import app.icons.OutlinedActionButton
import app.icons.ReportIcon
import app.icons.SectionHeader
import app.ui.theme.GkColors
import app.theme.LocalGkTypography
import app.ui.HelpOptionCard
import app.ui.HelpTopics
import app.widgets.ActionIconContent

/**
 * Private, so callers can only reach kinds 0, 1 and 2 through the typed secondary constructors
 * below, which keeps the casts in invoke valid.
 */
class SupportContent private constructor(
    val kind: Int,
    val chip: Any?,
    val onClick: Any?,
    val iconRes: Any?,
    val label: Boolean,
) {
    /**
     * Kind 0 keeps help state in chip, help callbacks in onClick and colours in iconRes; label
     * picks the chat card's subtitle.
     */
    constructor(chip: HelpState, onClick: HelpActions, iconRes: GkColors, label: Boolean) :
        this(0, chip, onClick, iconRes, label)

    /**
     * Kind 1 keeps the toggle callback in chip and a MutableState in onClick, both handed to
     * ToggleAction; label is the switch's checked value.
     */
    constructor(iconRes: GkColors, label: Boolean, chip: (Boolean) -> Unit, onClick: MutableState<*>) :
        this(1, chip, onClick, iconRes, label)

    /**
     * Kind 2 keeps three click callbacks in chip, onClick and iconRes, in button order; label
     * picks the primary button's text.
     */
    constructor(label: Boolean, chip: () -> Unit, onClick: () -> Unit, iconRes: () -> Unit) :
        this(2, chip, onClick, iconRes, label)

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Any kind other than 0 or 1 falls to the else branch, which only kind 2 produces.
        when (kind) {
            0 -> {
                val state = chip as HelpState
                val actions = onClick as HelpActions
                val colors = iconRes as GkColors
                // The field shows state.query and reports each edit through actions.onQueryChange,
                // so the text changes only when the caller updates the state.
                GkTextField(
                    value = state.query,
                    onValueChange = actions.onQueryChange,
                    placeholder = stringResource(2131886509),
                    imeAction = ImeAction.Search,
                    singleLine = true,
                    textStyle = LocalGkTypography.current.fieldText,
                    testTag = "help_search",
                    // The trailing slot is only shown while a query is entered
                    trailingIcon = if (state.query.length > 0) {
                        { ActionIconContent(4, actions, colors)() }
                    } else {
                        // Passing null leaves the field without a trailing slot at all, rather
                        // than an empty one.
                        null
                    },
                    leadingIcon = { ThemedIconContent(colors, 1)() },
                )
                Spacer(modifier = Modifier.height(14.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Both cards take weight 1f, so they split the row width equally around the
                    // 10dp gap.
                    HelpOptionCard(
                        ChatIcon,
                        stringResource(2131886498),
                        if (label) stringResource(2131886499) else stringResource(2131886500),
                        Modifier.weight(1f).testTag("help_chat"),
                        actions.onChat,
                    )
                    HelpOptionCard(
                        ReportIcon,
                        stringResource(2131886507),
                        stringResource(2131886508),
                        Modifier.weight(1f).testTag("help_report"),
                        actions.onReport,
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                SectionHeader(stringResource(2131886502))
                Spacer(modifier = Modifier.height(10.dp))
                // Receives the same state and actions as the field, so a query change and the
                // topic list stay in step.
                HelpTopics(state, actions)
            }
            1 -> {
                val colors = iconRes as GkColors
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = MaintenanceIcon,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = colors.accent,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = stringResource(2131886646),
                        modifier = Modifier.weight(1f),
                        color = colors.textPrimary,
                        style = LocalGkTypography.current.cardText,
                    )
                    val onToggle = chip as (Boolean) -> Unit
                    // Keyed only on onToggle, so the ToggleAction is rebuilt when the callback
                    // instance changes; a different MutableState with the same callback keeps the
                    // remembered action.
                    val onCheckedChange = remember(onToggle) {
                        ToggleAction(15, onToggle, onClick as MutableState<*>)
                    }
                    // Checked comes straight from label, so the switch moves only after the caller
                    // recomposes with a new value.
                    GkSwitch(
                        checked = label,
                        onCheckedChange = onCheckedChange,
                        modifier = Modifier.testTag("maintenance_notify_restored"),
                    )
                }
            }
            else -> {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                ) {
                    // label chooses between two strings for the same button; the click goes to the
                    // chip callback.
                    LabeledActionButton(
                        label = stringResource(if (label) 2131887057 else 2131887056),
                        onClick = chip as () -> Unit,
                        modifier = Modifier.height(56.dp).testTag("profile_suggestion_create"),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // This button and the next both take weight 1f, so they share the row
                        // width equally.
                        OutlinedActionButton(
                            text = stringResource(2131887055),
                            onClick = onClick as () -> Unit,
                            modifier = Modifier.weight(1f).height(48.dp).testTag("profile_suggestion_adjust"),
                        )
                        OutlinedActionButton(
                            text = stringResource(2131887058),
                            onClick = iconRes as () -> Unit,
                            modifier = Modifier.weight(1f).height(48.dp).testTag("profile_suggestion_dismiss"),
                        )
                    }
                }
            }
        }
    }
}
