/*
 * Supplies a Compose vector icon and a generic helper on ValueScope. On first read, the icon
 * getter draws three filled subpaths on a 24 by 24 viewport and stores the built ImageVector in
 * the file-private cache, so every later read returns that same instance.
 */
package app.schedule.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.values.ValueScope
import app.values.ValueSource
import app.values.lookupValue

inline fun <reified T> ValueScope.bindValue(source: ValueSource, key: String) {
    source.values
    lookupValue(key, null) as T
    throw NullPointerException()
}

// built once, then cached
private var _i: ImageVector? = null
val TravelExploreIcon: ImageVector get() { if (_i != null) return _i!!
    val b = ImageVector.Builder("Outlined.TravelExplore", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
    val path = PathBuilder()
    // Ring of radius 4.5 around (15.5, 14.5) with a diagonal tail: the ring ends at (17.9, 18.3),
    // then steps 3.2 right and down to (21.1, 21.5) and 1.4 back up-right to (22.5, 20.1) before
    // closing at the start.
    path.moveTo(19.3f, 16.9f)
    path.curveToRelative(0.4f, -0.7f, 0.7f, -1.5f, 0.7f, -2.4f)
    path.curveToRelative(0f, -2.5f, -2f, -4.5f, -4.5f, -4.5f)
    path.reflectiveCurveTo(11f, 12f, 11f, 14.5f)
    path.reflectiveCurveToRelative(2f, 4.5f, 4.5f, 4.5f)
    path.curveToRelative(0.9f, 0f, 1.7f, -0.3f, 2.4f, -0.7f)
    path.lineToRelative(3.2f, 3.2f)
    path.lineToRelative(1.4f, -1.4f)
    path.lineTo(19.3f, 16.9f)
    path.close()
    // Inner circle of radius 2.5 around the same centre, traced from its bottom point (15.5, 17).
    path.moveTo(15.5f, 17f)
    path.curveToRelative(-1.4f, 0f, -2.5f, -1.1f, -2.5f, -2.5f)
    path.reflectiveCurveToRelative(1.1f, -2.5f, 2.5f, -2.5f)
    path.reflectiveCurveToRelative(2.5f, 1.1f, 2.5f, 2.5f)
    path.reflectiveCurveTo(16.9f, 17f, 15.5f, 17f)
    path.close()
    // Runs from (12, 22) round the left and top of a radius-10 circle about (12, 12) to (21.8,
    // 10), then returns inward along stepped lines and a radius-8 arc that ends at (12, 20).
    path.moveTo(12f, 20f)
    path.verticalLineToRelative(2f)
    path.curveTo(6.48f, 22f, 2f, 17.52f, 2f, 12f)
    path.curveTo(2f, 6.48f, 6.48f, 2f, 12f, 2f)
    path.curveToRelative(4.84f, 0f, 8.87f, 3.44f, 9.8f, 8f)
    path.horizontalLineToRelative(-2.07f)
    path.curveToRelative(-0.64f, -2.46f, -2.4f, -4.47f, -4.73f, -5.41f)
    path.verticalLineTo(5f)
    path.curveToRelative(0f, 1.1f, -0.9f, 2f, -2f, 2f)
    path.horizontalLineToRelative(-2f)
    path.verticalLineToRelative(2f)
    path.curveToRelative(0f, 0.55f, -0.45f, 1f, -1f, 1f)
    path.horizontalLineTo(8f)
    path.verticalLineToRelative(2f)
    path.horizontalLineToRelative(2f)
    path.verticalLineToRelative(3f)
    path.horizontalLineTo(9f)
    path.lineToRelative(-4.79f, -4.79f)
    path.curveTo(4.08f, 10.79f, 4f, 11.38f, 4f, 12f)
    path.curveTo(4f, 16.41f, 7.59f, 20f, 12f, 20f)
    path.close()
    b.addPath(path.nodes, fill = SolidColor(Color.Black))
    _i = b.build(); return _i!!
}
