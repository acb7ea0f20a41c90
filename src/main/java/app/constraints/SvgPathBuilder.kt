/*
 * Short fixed runs of PathBuilder calls that the icon builders share (the build tool had lifted
 * them out of the material-icon path code): starting a path with a move and a relative line, and
 * ending a subpath with two lines, absolute or relative, then close.
 */
package app.constraints

import androidx.compose.ui.graphics.vector.PathBuilder

object SvgPathBuilder {

    /** A new path that moves to (x, y) and draws a line by (dx, dy) from there. */
    fun startPath(x: Float, y: Float, dx: Float, dy: Float): PathBuilder {
        val path = PathBuilder()
        path.moveTo(x, y)
        path.lineToRelative(dx, dy)
        return path
    }

    /** Draws lines to (x1, y1) and then (x2, y2), and closes the subpath. */
    fun finishPath(path: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float) {
        path.lineTo(x1, y1)
        path.lineTo(x2, y2)
        path.close()
    }

    /** Draws lines by (dx1, dy1) and then (dx2, dy2), and closes the subpath. */
    fun finishPathRelative(path: PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
        path.lineToRelative(dx1, dy1)
        path.lineToRelative(dx2, dy2)
        path.close()
    }
}
