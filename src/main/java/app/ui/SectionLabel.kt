/*
 * The small upper-case heading above a group of fields, in the section label style and the
 * tertiary text color.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text.uppercase(),
        modifier = modifier,
        color = LocalGkColors.current.textTertiary,
        style = LocalGkTypography.current.sectionLabel,
    )
}
