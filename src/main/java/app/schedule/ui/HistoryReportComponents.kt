/*
 * Draws one horizontal row pairing a small icon with the localized history label, both in the
 * brand color.
 */
package app.schedule.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.R
import app.icons.HistoryIcons
import app.ui.theme.ConsentTheme

@Composable
fun HistoryToReportRow(modifier: Modifier = Modifier) {
    val colors = ConsentTheme.palette
    // The caller's modifier comes first, so its settings apply before the fixed top padding and
    // the history_to_report test tag added here.
    Row(
        modifier = modifier
            .padding(top = 2.dp)
            .testTag("history_to_report"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, leaving the adjacent text as the row's only accessible
        // label.
        Icon(
            imageVector = HistoryIcons.ic_described,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = colors.brand,
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = androidx.compose.ui.res.stringResource(R.string.ui_historial),
            color = colors.brand,
            style = ConsentTheme.typography.label,
        )
    }
}
