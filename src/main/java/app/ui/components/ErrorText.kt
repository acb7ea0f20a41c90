/*
 * A short error message under a form field, in the error color.
 */
package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

@Composable
fun ErrorText(text: String, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, color = LocalGkColors.current.bad.color, style = LocalGkTypography.current.caption)
}
