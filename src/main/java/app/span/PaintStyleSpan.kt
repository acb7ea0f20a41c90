/*
 * A text span that copies a fill or stroke style onto the paint each time text is drawn. Stroke
 * width, miter, join, cap and dash effect are taken from the style.
 */
package app.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class PaintStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint?) {
        // A null paint leaves nothing to style.
        tp ?: return
        when (style) {
            Fill -> tp.style = Paint.Style.FILL
            is Stroke -> {
                tp.style = Paint.Style.STROKE
                tp.strokeWidth = style.width
                tp.strokeMiter = style.miter
                // Join codes 0, 1 and 2 pick a join; any other code falls back to miter, and for
                // the cap below to butt.
                tp.strokeJoin = when (style.join) {
                    StrokeJoin.Miter -> Paint.Join.MITER
                    StrokeJoin.Round -> Paint.Join.ROUND
                    StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                tp.strokeCap = when (style.cap) {
                    StrokeCap.Butt -> Paint.Cap.BUTT
                    StrokeCap.Round -> Paint.Cap.ROUND
                    StrokeCap.Square -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // A missing dash effect assigns null, which removes any path effect already on the
                // paint.
                tp.pathEffect = style.pathEffect?.asAndroidPathEffect()
            }
        }
    }
}
