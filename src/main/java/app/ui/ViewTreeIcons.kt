/*
 * Stores a ViewTreeOwner in a view tag and finds the nearest one above a view, and builds a cached
 * 24×24 outlined icon. findViewTreeOwner checks the view itself first, then each parent from
 * ScheduleViewUtils.parentOf; a null or non-View parent ends the walk, yielding null if no tag
 * held a ViewTreeOwner. getBuildIcon returns the stored vector when present, otherwise traces two
 * subpaths, builds the vector and stores it.
 */
package app.ui

import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.constraints.SvgPathBuilder
import app.schedule.ui.ScheduleViewUtils

object ViewTreeIcons {
    /**
     * Null until the first getBuildIcon call; clearing it forces a rebuild on the next call.
     */
    var buildIcon: ImageVector? = null

    // 2131427540 is the view tag id holding the owner.
    fun View.findViewTreeOwner(): ViewTreeOwner? = generateSequence(this) { ScheduleViewUtils.parentOf(it) as? View }
        .mapNotNull { it.getTag(2131427540) as? ViewTreeOwner }
        .firstOrNull()

    /**
     * Passing null clears the tag, so lookups from this view continue to its ancestors.
     */
    fun View.setViewTreeOwner(owner: ViewTreeOwner?): Unit = setTag(2131427540, owner)

    fun getBuildIcon(): ImageVector {
        val cached = buildIcon
        if (cached != null) {
            return cached
        }
        val builder = ImageVector.Builder(
            name = "Outlined.Build",
            defaultWidth = 24.0f.dp,
            defaultHeight = 24.0f.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false,
        )
        val fill = SolidColor(Color.Black)
        // SvgPathBuilder.startPath receives a start point (22.61, 18.99) and a relative offset
        // (-9.08, -9.08).
        val path = SvgPathBuilder.startPath(22.61f, 18.99f, -9.08f, -9.08f)
        path.curveToRelative(0.93f, -2.34f, 0.45f, -5.1f, -1.44f, -7.0f)
        path.curveTo(9.79f, 0.61f, 6.21f, 0.4f, 3.66f, 2.26f)
        path.lineTo(7.5f, 6.11f)
        path.lineTo(6.08f, 7.52f)
        path.lineTo(2.25f, 3.69f)
        path.curveTo(0.39f, 6.23f, 0.6f, 9.82f, 2.9f, 12.11f)
        path.curveToRelative(1.86f, 1.86f, 4.57f, 2.35f, 6.89f, 1.48f)
        path.lineToRelative(9.11f, 9.11f)
        path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
        path.lineToRelative(2.3f, -2.3f)
        path.curveToRelative(0.4f, -0.38f, 0.4f, -1.01f, 0.0f, -1.41f)
        path.close()
        // Second, inner subpath, begun after the outer one is closed.
        path.moveTo(19.61f, 20.59f)
        path.lineToRelative(-9.46f, -9.46f)
        path.curveToRelative(-0.61f, 0.45f, -1.29f, 0.72f, -2.0f, 0.82f)
        path.curveToRelative(-1.36f, 0.2f, -2.79f, -0.21f, -3.83f, -1.25f)
        path.curveTo(3.37f, 9.76f, 2.93f, 8.5f, 3.0f, 7.26f)
        path.lineToRelative(3.09f, 3.09f)
        path.lineToRelative(4.24f, -4.24f)
        path.lineToRelative(-3.09f, -3.09f)
        path.curveToRelative(1.24f, -0.07f, 2.49f, 0.37f, 3.44f, 1.31f)
        path.curveToRelative(1.08f, 1.08f, 1.49f, 2.57f, 1.24f, 3.96f)
        path.curveToRelative(-0.12f, 0.71f, -0.42f, 1.37f, -0.88f, 1.96f)
        // SvgPathBuilder.finishPathRelative receives two relative offset pairs, (9.45, 9.45) and
        // (-0.88, 0.89).
        SvgPathBuilder.finishPathRelative(path, 9.45f, 9.45f, -0.88f, 0.89f)
        builder.addPath(pathData = path.nodes, fill = fill)
        val icon = builder.build()
        // Storing before returning lets later calls reuse this instance.
        buildIcon = icon
        return icon
    }
}
