/*
 * Draws a dashed ring that is inset so its whole stroke stays inside the drawing bounds.
 */
package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import kotlin.math.PI

private class DashedCircleDrawer(private val dashLength: Dp, private val gap: Int, private val lineColor: Color) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val stroke = dashLength.toPx()
            val radius = ((size.minDimension - stroke) / 2)
            val circumference = (PI * 2 * radius).toFloat()
            // Dash and space are equal, so the ring shows gap dashes. Example: a 100px square with
            // a 4px stroke gives radius 48 and a circumference of about 301.6; with gap 8, each
            // dash is about 18.85.
            val dash = circumference / (gap * 2)

            drawCircle(
                color = lineColor,
                radius = radius,
                style = Stroke(
                    width = stroke,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash)),
                ),
            )
        }
    }
}
