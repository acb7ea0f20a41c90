/*
 * What the platform editor (app/vehicles2/PlatformEditorUi.kt) and the platform step's tiles draw
 * with: a plain scaffold with a top and a bottom bar, the check icons of a platform row and the
 * badge of a platform whose reading module isn't available.
 */
package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.offers.Availability
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/** A screen with [topBar] above, [bottomBar] below and [content] filling the space between. */
@Composable
fun AppScaffold(topBar: @Composable () -> Unit, bottomBar: @Composable () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxSize().background(LocalGkColors.current.background).statusBarsPadding().navigationBarsPadding()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) { topBar() }
        Column(Modifier.weight(1f).fillMaxWidth()) { content() }
        bottomBar()
    }
}

/** The saved notice's mark. */
val CheckCircleIcon: ImageVector get() = Icons.Filled.CheckCircle

private fun box(name: String, pathData: String): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).addPath(PathParser().parsePathString(pathData).toNodes(), fill = SolidColor(Color.Black)).build()

/** A ticked box: a selected platform. */
val CheckboxCheckedIcon: ImageVector by lazy {
    box("Filled.CheckBox", "M19,3H5c-1.11,0 -2,0.9 -2,2v14c0,1.1 0.89,2 2,2h14c1.11,0 2,-0.9 2,-2V5c0,-1.1 -0.89,-2 -2,-2zM10,17l-5,-5 1.41,-1.41L10,14.17l7.59,-7.59L19,8l-9,9z")
}

/** An empty box: a platform not selected. */
val CheckboxUncheckedIcon: ImageVector by lazy {
    box("Filled.CheckBoxOutlineBlank", "M19,5v14H5V5h14m0,-2H5c-1.1,0 -2,0.9 -2,2v14c0,1.1 0.9,2 2,2h14c1.1,0 2,-0.9 2,-2V5c0,-1.1 -0.9,-2 -2,-2z")
}

/** A small pill saying that the platform's reading module is coming soon or not available. */
@Composable
fun PlatformStatusBadge(status: Availability) {
    val colors = LocalGkColors.current
    val style = if (status == Availability.COMING_SOON) colors.consider else colors.bad
    Text(
        text = stringResource(if (status == Availability.COMING_SOON) R.string.platform_status_coming_soon else R.string.platform_status_unavailable),
        modifier = Modifier.background(style.container, RoundedCornerShape(6.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
        color = style.content,
        style = LocalGkTypography.current.labelSmall,
    )
}
