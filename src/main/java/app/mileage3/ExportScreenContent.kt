/*
 * Draws the body of the export screen inside a column. From top to bottom it shows a row of tab
 * buttons, a card with the export details, one checkbox row per item, PDF and CSV format buttons,
 * and a closing hint. The tab, checkbox and format controls only write into the state holders they
 * were given. Because those holders are Compose state, each write recomposes this content with the
 * new selection highlighted.
 */
package app.mileage3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.export.ExportDetailsContent
import app.format.Language
import app.icons.AppIcons
import app.icons.ColorTheme
import app.icons.Components
import app.mileage.ExportDetails
import app.ui.theme.ConsentDimens
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors
import java.time.LocalDate

/** GkScreen content of the export screen. */
class ExportScreenContent(
    val items: List<String>,
    val colors: GkColors,
    val date: LocalDate,
    val count: Int,
    val selectedTab: MutableIntState,
    val details: ExportDetails,
    val language: Language,
    val checked: SnapshotStateList<Boolean>,
    val selectedFormat: MutableIntState
) {
    @Composable
    fun ColumnScope.Content() {
        Components.SectionTitle(stringResource(R.string.export_format_title))
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The year is read once and fills both tab labels, so they always show the same year.
            val year = date.year
            val options = listOf(
                stringResource(R.string.export_tax_pdf_tab_format, year),
                stringResource(R.string.export_tax_pdf_tab_trips, count, year),
                stringResource(R.string.general_cancel)
            )
            // A button's position in the option list is its tab index: 0 is format, 1 is trips and
            // 2 is cancel. The cancel button is selectable like the other two.
            options.forEachIndexed { i, label ->
                val activeTheme = if (selectedTab.intValue == i) ColorTheme.INVERSE else ColorTheme.NEUTRAL
                Components.Button(
                    text = label,
                    theme = activeTheme,
                    buttonHeight = 36.dp,
                    onClick = { selectedTab.intValue = i }
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Components.GkCard(
            shape = ConsentDimens.card,
            padding = PaddingValues(16.dp)
        ) {
            ExportDetailsContent(details, language)
        }
        Spacer(Modifier.height(16.dp))
        // Items and checked are read by the same index, so checked must hold at least as many
        // entries as items, or indexing throws.
        items.forEachIndexed { i, label ->
            Row(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The change callback writes straight into the shared list, so the caller sees
                // every toggle without any extra wiring.
                Components.Checkbox(checked[i], { checked[i] = it }, null)
                Spacer(Modifier.width(12.dp))
                Text(
                    text = label,
                    color = colors.primaryText,
                    style = ConsentTheme.LocalTypography.current.label
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        Components.SectionTitle(stringResource(R.string.export_format_select))
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Format value 0 means PDF and 1 means CSV. Any other value leaves both buttons
            // neutral.
            Components.Button(
                text = "PDF",
                theme = if (selectedFormat.intValue == 0) ColorTheme.INVERSE else ColorTheme.NEUTRAL,
                icon = AppIcons.pdf,
                buttonHeight = 40.dp,
                onClick = { selectedFormat.intValue = 0 }
            )
            Components.Button(
                text = "CSV",
                theme = if (selectedFormat.intValue == 1) ColorTheme.INVERSE else ColorTheme.NEUTRAL,
                icon = AppIcons.csv,
                buttonHeight = 40.dp,
                onClick = { selectedFormat.intValue = 1 }
            )
        }
        Spacer(Modifier.height(16.dp))
        // The hint is drawn in the accent colour to set it apart from the section titles above.
        Components.Hint(
            text = stringResource(R.string.export_format_do_export),
            color = colors.accent
        )
    }
}
