/*
 * The home screen bubble card's preset panel (app/consent/ui/HomeScreenContent.kt): the enabled
 * rule profiles as options with the active one marked, the reader's mode, and buttons to add,
 * manage and edit presets or close the panel. Also the bubble's tap actions and the subtitle the
 * card's summary shows under the value.
 */
package app.bubble

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.bubble2.BubbleStatus
import app.format.Language
import app.gk.state.ServiceMode
import app.offers.Category
import app.offers.RuleSet
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors

/** One preset the panel offers: a rule profile's id, name and rules. */
data class PresetOption(val id: String, val name: String, val rules: Map<Category, RuleSet>)

/** What the panel shows: the presets, the active one, and the reader's mode. */
data class PresetPanelData(
    val presets: List<PresetOption>,
    val activePresetId: String,
    val mode: ServiceMode,
)

/** The bubble's gestures: tap, double tap, long press, drag start and drag end. */
data class BubbleActions(
    val onTap: () -> Unit,
    val onDoubleTap: () -> Unit,
    val onLongPress: () -> Unit,
    val onDragStart: () -> Unit,
    val onDragEnd: () -> Unit,
)

/** Wires the bubble's tap to [actions]. */
fun Modifier.bubbleActions(actions: BubbleActions): Modifier = clickable(onClick = actions.onTap)

/** The platform the status names, else nothing. */
fun bubbleSubtitle(status: BubbleStatus): String = status.presencePlatform?.displayName ?: ""

@Composable
fun PresetPanel(
    status: BubbleStatus,
    language: Language,
    onAdd: () -> Unit,
    onManage: () -> Unit,
    onEdit: () -> Unit,
    data: PresetPanelData,
    onSelect: (String) -> Unit,
    onPresetSelected: (String) -> Unit,
    onClose: () -> Unit,
) {
    val colors = LocalGkColors.current
    val type = LocalAppTypography.current
    Column(Modifier.width(200.dp).testTag("preset_panel")) {
        data.presets.forEach { preset ->
            val active = preset.id == data.activePresetId
            Text(
                preset.name,
                color = if (active) colors.brandText else colors.textPrimary,
                style = if (active) type.labelBold else type.label,
                modifier = Modifier.padding(vertical = 4.dp).clickable { onSelect(preset.id); onPresetSelected(preset.id) },
            )
        }
        Text(data.mode.name, color = colors.textSecondary, style = type.label)
        Row {
            listOf("+" to onAdd, "⚙" to onManage, "✎" to onEdit, "×" to onClose).forEach { (label, action) ->
                Text(label, color = colors.textPrimary, modifier = Modifier.clickable(onClick = action).padding(8.dp))
            }
        }
    }
}
