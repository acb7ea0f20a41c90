/*
 * Renders one of eight single-button layouts chosen by kind, all wired to the same onClick. The
 * scope argument is never read. Kinds 2 and 3 draw identical save buttons, and any kind outside 0
 * to 6 falls through to the system theme settings item.
 */
package app.vehicles2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.icons.AddIcon
import app.icons.ButtonWithIconAndText
import app.icons.LabeledActionButton
import app.icons.OutlinedActionButton
import app.icons.SettingsIcon
import app.icons.SettingsItem
import app.icons.TextRowButton
import app.icons.ThemeIcon
import app.icons.TopBarIcon

class ScreenContent(
    val kind: Int,
    val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                // Kind 0 shows the trial button with a text label and no icon.
                LabeledActionButton(
                    label = stringResource(R.string.gk_pro_start_trial),
                    onClick = onClick,
                )
            }
            1 -> {
                // Kind 1 is icon-only, since its label is null.
                ButtonWithIconAndText(
                    icon = TopBarIcon,
                    label = null,
                    onClick = onClick,
                )
            }
            2 -> {
                // Kinds 2 and 3 render the same save button, so only the caller's choice of
                // onClick tells them apart.
                LabeledActionButton(
                    label = stringResource(R.string.gk_btn_save),
                    onClick = onClick,
                )
            }
            3 -> {
                LabeledActionButton(
                    label = stringResource(R.string.gk_btn_save),
                    onClick = onClick,
                )
            }
            4 -> {
                // Kind 4 pairs the add icon with the add-vehicle title.
                ButtonWithIconAndText(
                    icon = AddIcon,
                    label = stringResource(R.string.gk_vehicle_add_title),
                    onClick = onClick,
                )
            }
            5 -> {
                // Kind 5 is a text row led by the theme icon.
                TextRowButton(
                    text = stringResource(R.string.gk_theme_header),
                    onClick = onClick,
                    leadingIcon = ThemeIcon,
                )
            }
            6 -> {
                // Kind 6 wraps a single cancel button in a full-width padded column, the same
                // padding SupportContent uses for its three-button layout.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                ) {
                    OutlinedActionButton(
                        text = stringResource(R.string.gk_cancel),
                        onClick = onClick,
                        modifier = Modifier.height(52.dp).testTag("profile_suggestion_loading_cancel"),
                    )
                }
            }
            else -> {
                // Reached for kind 7 and for any other value outside 0 to 6, so an unexpected kind
                // still renders this item rather than failing.
                SettingsItem(
                    text = stringResource(R.string.gk_theme_option_system),
                    modifier = Modifier.testTag("support_settings_system"),
                    icon = SettingsIcon,
                    onClick = onClick,
                )
            }
        }
    }
}
