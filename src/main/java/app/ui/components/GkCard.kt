/*
 * The app's card: a rounded surface with an optional hairline border and shadow, holding its
 * content in a padded column.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors

/**
 * The defaults come from the theme: flat elevation, the card radius, the surface color and the
 * soft line as border. Passing null for borderColor drops the border stroke altogether.
 */
@Composable
fun GkCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = GkDimens.cardRadius,
    elevation: Dp = GkDimens.flatElevation,
    color: Color = LocalGkColors.current.surface,
    borderColor: Color? = LocalGkColors.current.lineSoft,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    // fillMaxWidth is added after the caller's modifier, so the card stretches to the full width
    // its parent allows unless an earlier width in that modifier narrows it.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(cornerRadius),
        color = color,
        shadowElevation = elevation,
        border = borderColor?.let { BorderStroke(1.dp, it) },
    ) {
        // The padding sits on the inner column, not on the Surface, so the rounded fill and border
        // reach the card's edges while the content is inset by contentPadding (16 dp on every side
        // by default).
        Column(modifier = Modifier.padding(contentPadding), content = content)
    }
}
