/*
 * Draws one summary card row around a single numeric value, in one of two layouts chosen by the
 * variant. Variant 0 shows a title and caption, then the value formatted as an amount using the
 * current distance unit from composition, then a trailing arrow. Any other variant stacks a label,
 * the value with two decimals and a second label beside an icon. Colours come from the given
 * palette and text styles from the theme typography.
 */
package app.mileage3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.icons.AppIcons
import app.gk.state.LocalDistanceUnit
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors

/** GkCard content showing [amount]; variant 0 formats it as an amount, any other variant as a decimal. */
class SummaryCardContent(
    val colors: GkColors,
    val amount: Double,
    val language: Language,
    val variant: Int
) {
    @Composable
    fun ColumnScope.Content() {
        // Only exactly 0 selects the amount layout. Every other value, negative ones included,
        // falls to the decimal layout.
        if (variant == 0) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    AppIcons.summaryCard,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = colors.secondaryText
                )
                Spacer(Modifier.width(10.dp))
                // Weight 1 makes the text column take the leftover width, which pushes the amount
                // and arrow to the row's end.
                Column(Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.stats_week_km_title),
                        color = colors.primaryText,
                        style = ConsentTheme.LocalTypography.current.cardTitle
                    )
                    Text(
                        text = stringResource(R.string.stats_week_km_hint),
                        color = colors.secondaryText,
                        style = ConsentTheme.LocalTypography.current.caption
                    )
                }
                // The distance unit is read from composition, so changing it recomposes this text
                // with the new formatting.
                val formattedAmount = LocaleFormats.formatAmount(amount, language, LocalDistanceUnit.current)
                Text(
                    text = formattedAmount,
                    color = colors.primaryText,
                    style = ConsentTheme.LocalTypography.current.amount
                )
                Spacer(Modifier.width(6.dp))
                Icon(
                    AppIcons.trailingArrow,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.iconMuted
                )
            }
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    AppIcons.rateCard,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = colors.secondaryText
                )
                Spacer(Modifier.width(10.dp))
                // This column has no weight, so in this layout the row is only as wide as its
                // content.
                Column {
                    Text(
                        text = stringResource(2131887297),
                        color = colors.secondaryText,
                        style = ConsentTheme.LocalTypography.current.smallLabel
                    )
                    // Exactly two fraction digits are shown, in the given language's number
                    // format.
                    Text(
                        text = LocaleFormats.formatDecimal(amount, 2, language),
                        color = colors.primaryText,
                        style = ConsentTheme.LocalTypography.current.largeValue
                    )
                    Text(
                        text = stringResource(2131887303),
                        color = colors.secondaryText,
                        style = ConsentTheme.LocalTypography.current.smallLabel
                    )
                }
            }
        }
    }
}
