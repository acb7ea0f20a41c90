/*
 * A list screen: a top bar with the back arrow, the title, an optional labelled action icon and
 * further actions, a fixed header under it, and the content below in a scrolling column.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * Unlike GkScaffold, this adds no status bar padding and leaves no spacer when onBack is null, and
 * its content scrolls while the header stays put.
 */
@Composable
fun renderItemList(
    title: String,
    onBack: (() -> Unit)?,
    spacing: Dp = 12.dp,
    actionIcon: ImageVector? = null,
    onAction: () -> Unit = {},
    actionLabel: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
    header: @Composable ColumnScope.() -> Unit = {},
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = LocalGkColors.current
    Column(modifier = modifier.fillMaxSize().background(colors.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().height(GkDimens.topBarHeight).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no onBack nothing is drawn here, so the title starts at the row's 4 dp padding
            // plus its own 8 dp.
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.textPrimary)
                }
            }
            // weight(1f) gives the title only the width the icons leave, and the ellipsis keeps a
            // long title on one line without pushing the actions off the bar.
            Text(
                title,
                modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                color = colors.textPrimary,
                style = LocalGkTypography.current.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The built-in action appears only when actionIcon is set; otherwise onAction and
            // actionLabel are unused. actionLabel becomes the icon's spoken description.
            if (actionIcon != null) {
                IconButton(onClick = onAction) {
                    Icon(actionIcon, contentDescription = actionLabel, tint = colors.textPrimary)
                }
            }
            // The caller's further actions come after the built-in one, at the right end of the
            // bar.
            actions()
        }
        // The header sits outside the scrolling column, so it stays in place while the content
        // scrolls. It gets the screen's horizontal padding but no vertical padding.
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = GkDimens.screenPadding), content = header)
        // weight(1f) comes before verticalScroll, so the column is bounded to the height left
        // under the bar and header and scrolls within it. The padding comes after the scroll, so
        // its 12 dp at top and bottom scrolls with the content. spacing (12 dp by default) goes
        // between children.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = GkDimens.screenPadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(spacing),
            content = content,
        )
    }
}
