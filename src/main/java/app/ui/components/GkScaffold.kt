/*
 * A screen of the app: a top bar (a back button, the title and actions, or a whole custom
 * [topBar]) over the content, which takes the rest of the height, on the background colour.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * When topBar is given, title, onBack and actions are all ignored. Otherwise the default bar is
 * built from them.
 */
@Composable
fun GkScaffold(
    modifier: Modifier = Modifier,
    title: String? = null,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    topBar: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = LocalGkColors.current
    // The background is drawn before statusBarsPadding, so its color fills behind the status bar
    // while the top bar and content start below it.
    Column(modifier.fillMaxSize().background(colors.background).statusBarsPadding()) {
        if (topBar != null) {
            topBar()
        } else {
            Row(
                Modifier.fillMaxWidth().height(GkDimens.topBarHeight).padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Without onBack, a 12 dp spacer takes the button's place so the title does not
                // sit against the bar's 4 dp edge.
                if (onBack != null) GkIconButton(GkIconType.Back, null, onBack) else Spacer(Modifier.width(12.dp))
                // A null title becomes an empty string, and the slot still takes weight(1f), so
                // the actions stay at the right end. maxLines = 1 cuts a long title to a single
                // line.
                Text(
                    title.orEmpty(),
                    Modifier.weight(1f),
                    color = colors.textPrimary,
                    maxLines = 1,
                    style = LocalGkTypography.current.title,
                )
                actions()
            }
        }
        // The content takes the height left under the bar through weight(1f). It does not scroll
        // here, so screens with long content add their own scrolling.
        Column(Modifier.fillMaxWidth().weight(1f), content = content)
    }
}
