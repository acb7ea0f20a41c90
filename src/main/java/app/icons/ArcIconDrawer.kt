/*
 * Draws an icon scaled to the smaller side of the drawing area by mapping a 48-unit grid onto it.
 */
package app.icons

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Draws, on a 48-unit grid, an arc of radius 16 around the centre starting at -45deg and
 * sweeping -315deg, a line from the centre to x = 45 and a filled disc at the centre.
 */
private class ArcIconDrawer(
    private val outerStroke: Float,
    private val innerColor: Color,
    private val oppColor: Color,
    private val sizeFactor: Float,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        with(scope) {
            // Example: a 96x120 area gives a unit of 2, so an outerStroke of 3 becomes a 6px
            // stroke and the centre sits at 48,48.
            val unit = size.minDimension / 48f
            val stroke = outerStroke * unit

            // Compose angles grow clockwise from 3 o'clock. Starting at -45 and sweeping -315
            // therefore runs counter-clockwise and ends at 0, leaving a 45deg opening between 3
            // o'clock and the upper right.
            drawArc(
                color = innerColor,
                startAngle = -45f,
                sweepAngle = -315f,
                useCenter = false,
                topLeft = Offset(24.0f * unit - 16.0f * unit, 24.0f * unit - 16.0f * unit),
                size = Size(32.0f * unit, 32.0f * unit),
                style = Stroke(width = stroke, cap = StrokeCap.Round),
            )

            // The line leaves the centre along the 3 o'clock axis, where the arc ends, and reaches
            // 5 units beyond radius 16. It is drawn after the arc, so it sits on top.
            drawLine(
                color = oppColor,
                start = Offset(24.0f * unit, 24.0f * unit),
                end = Offset(45.0f * unit, 24.0f * unit),
                strokeWidth = stroke,
                cap = StrokeCap.Round,
            )

            // The disc is drawn last, with a radius of sizeFactor grid units, so it covers the
            // line's inner end.
            drawCircle(
                color = oppColor,
                radius = sizeFactor * unit,
                center = Offset(24.0f * unit, 24.0f * unit),
            )
        }
    }
}
