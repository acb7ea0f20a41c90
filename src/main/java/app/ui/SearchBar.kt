/*
 * Draws parts of the search screen using the current theme colors and typography: a suggestion row
 * with a toggle, a top bar whose subtitle depends on trial state and the query, and a vector icon
 * built on demand. searchTopBar hands its chosen subtitle, the colors and the callback to
 * SearchScreensContent inside a ScreenScaffold. altRouteIcon and altRouteCache work as a pair: the
 * first call builds the ImageVector and stores it, and later calls return the stored one.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.R
import app.gk.state.GkViewModel
import app.icons.Components
import app.ui.theme.ConsentTheme
import app.ui.theme.GkPalettes

/**
 * Null until altRouteIcon first runs; after that it holds the built vector for reuse.
 */
var altRouteCache: ImageVector? = null

@Composable
fun suggestionItem(icon: ImageVector, title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, tag: String) {
    val colors = GkPalettes.localColors.current
    // Row layout: a 20dp decorative icon with no content description, then a text column taking
    // the leftover width through weight 1, then the toggle tagged with tag for tests.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.textTertiary)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            val typography = ConsentTheme.localTypography
            Text(text = title, color = colors.textPrimary, style = typography.current.itemTitle)
            Spacer(Modifier.height(2.dp))
            Text(text = subtitle, color = colors.textSecondary, style = typography.current.itemSubtitle)
        }
        Spacer(Modifier.width(8.dp))
        Components.ToggleSwitch(checked, onCheckedChange, Modifier.testTag(tag))
    }
}

@Composable
fun searchTopBar(vm: GkViewModel, onBack: () -> Unit, onLocalSuggestions: () -> Unit) {
    val colors = GkPalettes.localColors.current
    // Subtitle choice: an active trial with a non-blank query formats the query into the hint, and
    // an active trial with a blank query shows the example hint. Without a trial the basic hint is
    // shown, whatever the query.
    val subtitle = if (vm.isTrialActive && !vm.searchQuery.isBlank()) {
        strRes(R.string.search_hint_with_examples, vm.searchQuery)
    } else if (vm.isTrialActive) {
        strRes(R.string.search_hint_example)
    } else {
        strRes(R.string.search_hint_basic)
    }

    Components.ScreenScaffold(
        title = strRes(R.string.search_title_description),
        onBack = onBack,
        content = {
            SearchScreensContent(colors, subtitle, onLocalSuggestions, vm)
        },
    )
}

// Builds the "Outlined.AltRoute" vector once and caches it.
fun altRouteIcon(): ImageVector {
    val cached = altRouteCache
    if (cached != null) {
        return cached
    }
    // Width, height and viewport are all 24, so one path unit equals one dp.
    val builder = ImageVector.Builder(
        name = "Outlined.AltRoute",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false,
    )
    val fill = SolidColor(Color.Black)
    // Three closed subpaths follow, each started by moveTo and ended by close, all filled with the
    // solid black brush.
    val path = PathBuilder()
    path.moveTo(9.78f, 11.16f)
    path.lineToRelative(-1.42f, 1.42f)
    path.curveToRelative(-0.68f, -0.69f, -1.34f, -1.58f, -1.79f, -2.94f)
    path.lineToRelative(1.94f, -0.49f)
    path.curveTo(8.83f, 10.04f, 9.28f, 10.65f, 9.78f, 11.16f)
    path.close()
    path.moveTo(11.0f, 6.0f)
    path.lineTo(7.0f, 2.0f)
    path.lineTo(3.0f, 6.0f)
    path.horizontalLineToRelative(3.02f)
    path.curveTo(6.04f, 6.81f, 6.1f, 7.54f, 6.21f, 8.17f)
    path.lineToRelative(1.94f, -0.49f)
    path.curveTo(8.08f, 7.2f, 8.03f, 6.63f, 8.02f, 6.0f)
    path.horizontalLineTo(11.0f)
    path.close()
    path.moveTo(21.0f, 6.0f)
    path.lineToRelative(-4.0f, -4.0f)
    path.lineToRelative(-4.0f, 4.0f)
    path.horizontalLineToRelative(2.99f)
    path.curveToRelative(-0.1f, 3.68f, -1.28f, 4.75f, -2.54f, 5.88f)
    path.curveToRelative(-0.5f, 0.44f, -1.01f, 0.92f, -1.45f, 1.55f)
    path.curveToRelative(-0.34f, -0.49f, -0.73f, -0.88f, -1.13f, -1.24f)
    path.lineTo(9.46f, 13.6f)
    path.curveTo(10.39f, 14.45f, 11.0f, 15.14f, 11.0f, 17.0f)
    path.curveToRelative(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
    path.horizontalLineToRelative(0.0f)
    path.verticalLineToRelative(5.0f)
    path.horizontalLineToRelative(2.0f)
    path.verticalLineToRelative(-5.0f)
    path.curveToRelative(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
    path.curveToRelative(0.0f, -2.02f, 0.71f, -2.66f, 1.79f, -3.63f)
    path.curveToRelative(1.38f, -1.24f, 3.08f, -2.78f, 3.2f, -7.37f)
    path.horizontalLineTo(21.0f)
    path.close()
    builder.addPath(path.nodes, fill = fill)
    val icon = builder.build()
    // The vector is stored before returning, so later calls skip the rebuild.
    altRouteCache = icon
    return icon
}
