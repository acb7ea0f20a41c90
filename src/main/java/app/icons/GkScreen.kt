/*
 * The frame of a full screen as the help, language and stats screens call it: the app's scaffold
 * (app/ui/components/GkScaffold.kt) with the title, an optional back arrow and trailing actions,
 * the body in a padded column taking the height left, and an optional bottom bar below it.
 */
package app.icons

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.GkScaffold

@Composable
fun GkScreen(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    body: @Composable ColumnScope.() -> Unit,
) {
    GkScaffold(modifier = modifier, title = title, onBack = onBack, actions = actions) {
        // The body takes the height left above the bottom bar.
        Column(modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 20.dp), content = body)
        bottomBar()
    }
}
