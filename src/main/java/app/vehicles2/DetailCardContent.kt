/*
 * The body of a confirmation sheet: a title, the detail under it, and two buttons side by side,
 * dismiss on the left and the confirming (destructive) action on the right.
 */
package app.vehicles2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.icons.ButtonWithIconAndText
import app.icons.LabeledActionButton
import app.ui.theme.GkColors
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkTypography

/**
 * Draws the two buttons as plain callbacks and never closes anything itself, so the caller must
 * hide the sheet from onDismiss and onConfirm.
 */
@Composable
fun DetailCardContent(
    title: String,
    detail: String,
    colors: GkColors,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val type = LocalGkTypography.current
    Column {
        Text(title, color = colors.textPrimary, style = type.title)
        Spacer(Modifier.height(8.dp))
        Text(detail, color = colors.textSecondary, style = type.body)
        Spacer(Modifier.height(20.dp))
        // Both buttons take weight 1f, so after the buttonGap they split the row's width evenly
        // whatever the length of their labels.
        Row(horizontalArrangement = Arrangement.spacedBy(GkDimens.buttonGap)) {
            ButtonWithIconAndText(
                label = stringResource(R.string.common_cancel),
                onClick = onDismiss,
                modifier = Modifier.weight(1f).testTag("confirm_dismiss"),
            )
            // The confirming button always carries the delete string and the error colors,
            // whatever the title and detail say, so this body only fits removals; tests find the
            // two buttons by the confirm_dismiss and confirm_action tags.
            LabeledActionButton(
                label = stringResource(R.string.common_delete),
                onClick = onConfirm,
                modifier = Modifier.weight(1f).testTag("confirm_action"),
                color = colors.error.color,
                textColor = colors.error.onColor,
            )
        }
    }
}
