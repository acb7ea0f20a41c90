/*
 * Fills the top bar's action row in one of two fixed ways, chosen by the variant given to the
 * constructor. Two shared instances cover both variants, so callers pass one of those instead of
 * building new objects.
 */
package app.mileage3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.R
import app.icons.AppIcons
import app.icons.IconButtons
import app.icons.Labels
import app.screens.ScreenActions
import java.util.Locale

/** GkScreen action content: variant 0 shows an icon button, any other variant a label. */
class HeaderContent(val variant: Int) {

    @Composable
    fun RowScope.Content() {
        if (variant == 0) {
            IconButtons.GkIconButton(
                AppIcons.topBarAction,
                null,
                remember { ScreenActions(26) }
            )
        } else {
            val sourceString = stringResource(R.string.track_summary_button_current)
            // Locale.ROOT makes the uppercasing independent of the device language, for example
            // avoiding the Turkish dotted capital I.
            val upperCase = sourceString.uppercase(Locale.ROOT)
            Labels.TopBarLabel(upperCase)
        }
    }

    companion object {
        @JvmField
        val actions = HeaderContent(0)

        @JvmField
        val currentLabel = HeaderContent(1)
    }
}
