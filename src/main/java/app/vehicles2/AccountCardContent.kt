/*
 * Draws the text lines of an account card inside a column, choosing one of three layouts from
 * variant. Variants 0 and 1 give a compact two-line block, a title over a tertiary-coloured line,
 * and differ only in the title style and the appended asterisk. Any other value gives a larger
 * block with an accent label, a headline-sized value and a fixed note from a string resource,
 * spaced by 4 and 6 dp.
 */
package app.vehicles2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.GkColors
import theme.LocalAppTypography

/**
 * Card content for the account screen.
 * [variant] 0 and 1 show a title with a secondary line (1 marks it with "*");
 * any other value shows a title, a value and a note below it.
 */
class AccountCardContent(
    val colors: GkColors,
    val title: String,
    val text: String,
    val variant: Int,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        when (variant) {
            0 -> {
                Text(
                    text = title,
                    color = colors.textPrimary,
                    style = LocalAppTypography.current.titleSmall,
                )
                Text(
                    text = text,
                    color = colors.textTertiary,
                    style = LocalAppTypography.current.bodySmall,
                )
            }
            1 -> {
                Text(
                    text = title,
                    color = colors.textPrimary,
                    style = LocalAppTypography.current.titleSmallEmphasized,
                )
                // Example: text "12" appears as "12*"; within this layout set the asterisk is
                // added only in this variant.
                Text(
                    text = "$text*",
                    color = colors.textTertiary,
                    style = LocalAppTypography.current.bodySmall,
                )
            }
            else -> {
                // Every variant other than 0 and 1 lands here, negatives included, so an
                // unexpected variant still renders this fuller layout.
                Text(
                    text = title,
                    color = colors.accent,
                    style = LocalAppTypography.current.labelMedium,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = text,
                    color = colors.textPrimary,
                    style = LocalAppTypography.current.headlineSmall,
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(2131887031),
                    color = colors.textSecondary,
                    style = LocalAppTypography.current.labelSmall,
                )
            }
        }
    }
}
