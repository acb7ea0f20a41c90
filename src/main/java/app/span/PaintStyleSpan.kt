/*
 * A text span that copies a fill or stroke style onto the paint each time text is drawn. Stroke
 * width, miter, join, cap and dash effect are taken from the style.
 */
package app.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import app.paint.FillStyle
import app.paint.PaintStyle
import app.paint.StrokeStyle

class PaintStyleSpan(val style: PaintStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint?) {
        // A null paint leaves nothing to style.
        tp ?: return
        when (style) {
            FillStyle -> tp.style = Paint.Style.FILL
            is StrokeStyle -> {
                tp.style = Paint.Style.STROKE
                tp.strokeWidth = style.width
                tp.strokeMiter = style.miter
                // Join codes 0, 1 and 2 pick a join; any other code falls back to miter, and for
                // the cap below to butt.
                tp.strokeJoin = when (style.join) {
                    0    -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                tp.strokeCap = when (style.cap) {
                    0    -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // A missing dash effect assigns null, which removes any path effect already on the
                // paint.
                tp.pathEffect = style.dashEffect?.pathEffect
            }
        }
    }
}
