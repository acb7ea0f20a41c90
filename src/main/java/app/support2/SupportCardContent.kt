/*
 * Draws the support home card content and takes its receiver scope as Any, so one class can fill
 * both a Row slot and a Column slot. The kind set at construction picks the branch and also the
 * scope the caller must pass. Kind 0 expects a RowScope and any other kind expects a ColumnScope;
 * a mismatch throws at the cast. Colors come from the GkColors passed in, and clicks go straight
 * to the matching handler in the callbacks.
 */
package app.support2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.theme.GkColors

/* Kind 0: settings action of the support home screen; any other kind: the FAQ and modules card. */
internal class SupportCardContent(
    private val callbacks: SupportScreenCallbacks,
    private val state: GkColors,
    private val kind: Int,
) {

    @Composable
    operator fun invoke(scope: Any) {

        if (kind == 0) {
            // The cast only checks the type; nothing in this branch uses the scope afterwards.
            scope as RowScope
            IconLabelButton(
                icon = SupportIcons.Settings,
                text = stringResource(R.string.support_home_settings),
                tint = state.textSecondary,
                modifier = Modifier.testTag("support_home_settings"),
                onClick = callbacks.onSettings,
            )
        } else {
            scope as ColumnScope
            NavigationRow(
                text = stringResource(R.string.support_home_faq),
                modifier = Modifier.testTag("support_home_faq"),
                leadingIcon = SupportIcons.Faq,
                onClick = callbacks.onFaq,
            )
            // The divider sits only between the FAQ row and the modules row, drawn in the theme's
            // divider color.
            Box(Modifier.fillMaxWidth().height(1.dp).background(state.divider))
            NavigationRow(
                text = stringResource(R.string.support_home_modules),
                modifier = Modifier.testTag("support_home_modules"),
                leadingIcon = SupportIcons.Modules,
                onClick = callbacks.onModules,
            )
        }
    }
}
