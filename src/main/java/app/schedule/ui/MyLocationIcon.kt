/*
 * Holds a composable that passes an incoming deep-link uri to callbacks, and the vector path data
 * for an outlined my-location crosshair icon.
 */
package app.schedule.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController as LinkContext

// Handles the incoming link again whenever the uri changes.
@Composable
fun HandleDeepLink(linkContext: LinkContext, uri: Uri?, onLink: (Uri) -> Unit, onHandled: () -> Unit) {
    // Keying on uri reruns the block only when the uri changes. Recomposing with the same uri does
    // nothing, and a null uri is ignored.
    LaunchedEffect(uri) {
        if (uri != null) {
            // onHandled runs only after onLink returns, and not at all if onLink throws.
            onLink(uri)
            onHandled()
        }
    }
}

// Outlined "my location" vector, built once and cached.
@Suppress("MagicNumber")
internal object MyLocationIcon {
    private var cachedMyLocation: ImageVector? = null

    val MyLocation: ImageVector get() {
        // After the first build, reads return the stored vector without rebuilding it.
        cachedMyLocation?.let { return it }
        return ImageVector.Builder(
            name = "Outlined.MyLocation",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false,
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                // The first subpath is a dot of radius 4 around (12, 12), drawn as four quarter
                // curves.
                moveTo(12.0f, 8.0f)
                curveToRelative(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
                reflectiveCurveToRelative(4.0f, -1.79f, 4.0f, -4.0f)
                reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
                close()
                // The second subpath is the ring with four ticks. Each tick is 2 units wide and
                // runs from the edge (1 or 23) to 2.06 units in; for example, the top tick spans y
                // from 1 to 3.06.
                moveTo(20.94f, 11.0f)
                curveToRelative(-0.46f, -4.17f, -3.77f, -7.48f, -7.94f, -7.94f)
                lineTo(13.0f, 1.0f)
                horizontalLineToRelative(-2.0f)
                verticalLineToRelative(2.06f)
                curveTo(6.83f, 3.52f, 3.52f, 6.83f, 3.06f, 11.0f)
                lineTo(1.0f, 11.0f)
                verticalLineToRelative(2.0f)
                horizontalLineToRelative(2.06f)
                curveToRelative(0.46f, 4.17f, 3.77f, 7.48f, 7.94f, 7.94f)
                lineTo(11.0f, 23.0f)
                horizontalLineToRelative(2.0f)
                verticalLineToRelative(-2.06f)
                curveToRelative(4.17f, -0.46f, 7.48f, -3.77f, 7.94f, -7.94f)
                lineTo(23.0f, 13.0f)
                verticalLineToRelative(-2.0f)
                horizontalLineToRelative(-2.06f)
                close()
                // The third subpath is a circle of radius 7 around (12, 12), forming the inner
                // edge of the ring.
                moveTo(12.0f, 19.0f)
                curveToRelative(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
                reflectiveCurveToRelative(3.13f, -7.0f, 7.0f, -7.0f)
                reflectiveCurveToRelative(7.0f, 3.13f, 7.0f, 7.0f)
                reflectiveCurveToRelative(-3.13f, 7.0f, -7.0f, 7.0f)
                close()
            }
        }.build().also { cachedMyLocation = it }
    }
}
