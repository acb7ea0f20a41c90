/*
 * The dismiss target at the bottom of the screen while the bubble is dragged: a round target with
 * a close mark, drawn larger and in the warning colour while the bubble is over it (dropping the
 * bubble there hides it). Its size and bottom margin are the ones the drag handler measures the
 * bubble against.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.theme.LocalGkColors

object DismissTargets {
    /** Size of the close mark, in dp. */
    const val MarginStart = 32f

    /** Space around the close mark, in dp; the target is 2 × MarginEnd + MarginStart across. */
    const val MarginEnd = 16f

    /** Gap between the target and the bottom of the screen, in dp (Dimens.targetBottomMargin). */
    const val MarginTop = 48f

    @JvmStatic
    @Composable
    fun DismissTarget(active: Boolean, modifier: Modifier?) {
        val colors = LocalGkColors.current
        val ring = if (active) colors.consider.color else colors.line
        Box(
            modifier = (modifier ?: Modifier)
                .size((2 * MarginEnd + MarginStart).dp)
                .scale(if (active) 1.15f else 1f)
                .clip(CircleShape)
                .background(if (active) colors.consider.container else colors.surface)
                .border(2.dp, ring, CircleShape)
                .testTag(if (active) "bubble_dismiss_target_active" else "bubble_dismiss_target"),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Filled.Close,
                contentDescription = null,
                modifier = Modifier.padding(0.dp).size(MarginStart.dp),
                tint = if (active) colors.consider.color else colors.textSecondary,
            )
        }
    }
}
