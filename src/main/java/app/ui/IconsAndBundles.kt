/*
 * Builds a 24×24 outlined icon once and keeps it in a field, plus thin wrappers over Bundle put
 * calls. getBugReportIcon returns the stored ImageVector when present; otherwise it traces one
 * path with four subpaths (an outline, an inner contour and two small rectangles), builds the
 * vector, stores it and returns it. The Bundle helpers only forward to the matching Bundle
 * methods, adapting argument types where needed.
 */
package app.ui

import android.os.Bundle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.constraints.SvgPathBuilder

object IconsAndBundles {
    /**
     * Null until the first getBugReportIcon call; setting it back to null makes the next call
     * rebuild the icon.
     */
    @JvmField var bugReportIcon: ImageVector? = null

    fun getBugReportIcon(): ImageVector {
        val cached = bugReportIcon
        if (cached != null) {
            return cached
        }
        // Viewport and default size are both 24, so at default size one path unit equals one dp.
        val builder = ImageVector.Builder(
            name = "Outlined.BugReport",
            defaultWidth = 24.0f.dp,
            defaultHeight = 24.0f.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false,
        )
        val fill = SolidColor(Color.Black)
        // The outline spans x 4 to 20 and y 3 to about 21, with side stubs at y 8–10, 12–14 and
        // 16–18 on both edges and two short legs at the top.
        val path = PathBuilder()
        path.moveTo(20.0f, 8.0f)
        path.horizontalLineToRelative(-2.81f)
        path.curveToRelative(-0.45f, -0.78f, -1.07f, -1.45f, -1.82f, -1.96f)
        path.lineTo(17.0f, 4.41f)
        path.lineTo(15.59f, 3.0f)
        path.lineToRelative(-2.17f, 2.17f)
        path.curveTo(12.96f, 5.06f, 12.49f, 5.0f, 12.0f, 5.0f)
        path.reflectiveCurveToRelative(-0.96f, 0.06f, -1.41f, 0.17f)
        path.lineTo(8.41f, 3.0f)
        path.lineTo(7.0f, 4.41f)
        path.lineToRelative(1.62f, 1.63f)
        path.curveTo(7.88f, 6.55f, 7.26f, 7.22f, 6.81f, 8.0f)
        path.lineTo(4.0f, 8.0f)
        path.verticalLineToRelative(2.0f)
        path.horizontalLineToRelative(2.09f)
        path.curveToRelative(-0.05f, 0.33f, -0.09f, 0.66f, -0.09f, 1.0f)
        path.verticalLineToRelative(1.0f)
        path.lineTo(4.0f, 12.0f)
        path.verticalLineToRelative(2.0f)
        path.horizontalLineToRelative(2.0f)
        path.verticalLineToRelative(1.0f)
        path.curveToRelative(0.0f, 0.34f, 0.04f, 0.67f, 0.09f, 1.0f)
        path.lineTo(4.0f, 16.0f)
        path.verticalLineToRelative(2.0f)
        path.horizontalLineToRelative(2.81f)
        path.curveToRelative(1.04f, 1.79f, 2.97f, 3.0f, 5.19f, 3.0f)
        path.reflectiveCurveToRelative(4.15f, -1.21f, 5.19f, -3.0f)
        path.lineTo(20.0f, 18.0f)
        path.verticalLineToRelative(-2.0f)
        path.horizontalLineToRelative(-2.09f)
        path.curveToRelative(0.05f, -0.33f, 0.09f, -0.66f, 0.09f, -1.0f)
        path.verticalLineToRelative(-1.0f)
        path.horizontalLineToRelative(2.0f)
        path.verticalLineToRelative(-2.0f)
        path.horizontalLineToRelative(-2.0f)
        path.verticalLineToRelative(-1.0f)
        path.curveToRelative(0.0f, -0.34f, -0.04f, -0.67f, -0.09f, -1.0f)
        // Passes SvgPathBuilder.finishPath the points (20, 10) and (20, 8); the last pair equals
        // this subpath's moveTo start.
        SvgPathBuilder.finishPath(path, 20.0f, 10.0f, 20.0f, 8.0f)
        // Inner contour, x 8 to 16, closed before the next moveTo.
        path.moveTo(16.0f, 12.0f)
        path.verticalLineToRelative(3.0f)
        path.curveToRelative(0.0f, 0.22f, -0.03f, 0.47f, -0.07f, 0.7f)
        path.lineToRelative(-0.1f, 0.65f)
        path.lineToRelative(-0.37f, 0.65f)
        path.curveToRelative(-0.72f, 1.24f, -2.04f, 2.0f, -3.46f, 2.0f)
        path.reflectiveCurveToRelative(-2.74f, -0.77f, -3.46f, -2.0f)
        path.lineToRelative(-0.37f, -0.64f)
        path.lineToRelative(-0.1f, -0.65f)
        path.curveTo(8.03f, 15.48f, 8.0f, 15.23f, 8.0f, 15.0f)
        path.verticalLineToRelative(-4.0f)
        path.curveToRelative(0.0f, -0.23f, 0.03f, -0.48f, 0.07f, -0.7f)
        path.lineToRelative(0.1f, -0.65f)
        path.lineToRelative(0.37f, -0.65f)
        path.curveToRelative(0.3f, -0.52f, 0.72f, -0.97f, 1.21f, -1.31f)
        path.lineToRelative(0.57f, -0.39f)
        path.lineToRelative(0.74f, -0.18f)
        path.curveToRelative(0.31f, -0.08f, 0.63f, -0.12f, 0.94f, -0.12f)
        path.curveToRelative(0.32f, 0.0f, 0.63f, 0.04f, 0.95f, 0.12f)
        path.lineToRelative(0.68f, 0.16f)
        path.lineToRelative(0.61f, 0.42f)
        path.curveToRelative(0.5f, 0.34f, 0.91f, 0.78f, 1.21f, 1.31f)
        path.lineToRelative(0.38f, 0.65f)
        path.lineToRelative(0.1f, 0.65f)
        path.curveToRelative(0.04f, 0.22f, 0.07f, 0.47f, 0.07f, 0.69f)
        path.verticalLineToRelative(1.0f)
        path.close()
        // Two 4×2 rectangles with x 10 to 14: this one covers y 14 to 16, the next y 10 to 12.
        path.moveTo(10.0f, 14.0f)
        path.horizontalLineToRelative(4.0f)
        path.verticalLineToRelative(2.0f)
        path.horizontalLineToRelative(-4.0f)
        path.close()
        path.moveTo(10.0f, 10.0f)
        path.horizontalLineToRelative(4.0f)
        path.verticalLineToRelative(2.0f)
        path.horizontalLineToRelative(-4.0f)
        path.close()
        // All subpaths go into one node list, so they share the single black fill.
        builder.addPath(pathData = path.nodes, fill = fill)
        val icon = builder.build()
        // Storing before returning lets every later call skip the build.
        bugReportIcon = icon
        return icon
    }

    fun putBundle(bundle: Bundle, key: String, value: Bundle): Unit = bundle.putBundle(key, value)

    fun putString(bundle: Bundle, key: String, value: String) {
        bundle.putString(key, value)
    }

    fun putStringList(bundle: Bundle, s: String, list: List<String>) {
        // putStringArrayList accepts only ArrayList, so any other List is first copied into a new
        // one.
        bundle.putStringArrayList(s, list as? java.util.ArrayList<String> ?: java.util.ArrayList(list))
    }

    /**
     * Note the argument order, key before bundle, unlike putString. Storing null keeps the key
     * present, so containsKey is true while getString returns null.
     */
    fun putNullString(key: String, bundle: Bundle) {
        bundle.putString(key, null)
    }
}
