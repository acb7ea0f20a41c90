/*
 * Builds and caches a manage-search vector icon, and reads SQLite's changes() count through a
 * prepared statement.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import androidx.sqlite.SQLiteConnection

/**
 * Filled on the first access of manageSearchIcon and reused afterwards.
 */
private var cachedManageSearchIcon: ImageVector? = null

val manageSearchIcon: ImageVector
    get() {
        cachedManageSearchIcon?.let { return it }
        // With autoMirror the icon flips in right-to-left layouts. Path coordinates are in the 24
        // by 24 viewport.
        val builder = ImageVector.Builder(
            name = "AutoMirrored.Outlined.ManageSearch",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = true
        )
        val path = PathBuilder()
        path.moveTo(7f, 9f)
        path.horizontalLineTo(2f)
        path.verticalLineTo(7f)
        path.horizontalLineToRelative(5f)
        path.verticalLineTo(9f)
        path.close()
        path.moveTo(7f, 12f)
        path.horizontalLineTo(2f)
        path.verticalLineToRelative(2f)
        path.horizontalLineToRelative(5f)
        path.verticalLineTo(12f)
        path.close()
        // All five closed subpaths of this icon are added as one path with one black fill.
        path.moveTo(20.59f, 19f)
        path.lineToRelative(-3.83f, -3.83f)
        path.curveTo(15.96f, 15.69f, 15.02f, 16f, 14f, 16f)
        path.curveToRelative(-2.76f, 0f, -5f, -2.24f, -5f, -5f)
        path.reflectiveCurveToRelative(2.24f, -5f, 5f, -5f)
        path.reflectiveCurveToRelative(5f, 2.24f, 5f, 5f)
        path.curveToRelative(0f, 1.02f, -0.31f, 1.96f, -0.83f, 2.75f)
        path.lineTo(22f, 17.59f)
        path.lineTo(20.59f, 19f)
        path.close()
        path.moveTo(17f, 11f)
        path.curveToRelative(0f, -1.65f, -1.35f, -3f, -3f, -3f)
        path.reflectiveCurveToRelative(-3f, 1.35f, -3f, 3f)
        path.reflectiveCurveToRelative(1.35f, 3f, 3f, 3f)
        path.reflectiveCurveTo(17f, 12.65f, 17f, 11f)
        path.close()
        path.moveTo(2f, 19f)
        path.horizontalLineToRelative(10f)
        path.verticalLineToRelative(-2f)
        path.horizontalLineTo(2f)
        path.verticalLineTo(19f)
        path.close()
        builder.addPath(pathData = path.nodes, fill = SolidColor(Color.Black))
        return builder.build().also { cachedManageSearchIcon = it }
    }

/** Number of rows changed by the most recent statement on [connection]. */
fun countChanges(connection: SQLiteConnection): Int = connection.prepare("SELECT changes()").use { st ->
    st.step()
    // SELECT changes() yields one row, so a single step positions on it. The Long count is
    // narrowed to Int, and use closes the statement even if reading throws.
    st.getLong(0).toInt()
}
