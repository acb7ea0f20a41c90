/*
 * Caches the last blend mode, shadow, text decoration, draw style, solid color and shader brush. A
 * value reaches the native paint, or the lazily created w_2 delegate, only when it differs from
 * the cached one. Color and shader brush exclude each other: applyColor drops the cached brush,
 * size and shader state, and applyBrush with a J_2 brush clears currentColor. Switching between
 * the two therefore always reapplies. Null arguments to the shadow, decoration and style setters
 * are ignored rather than resetting anything.
 */
package app.text

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import B6.w_2
import S.C_2
import Z0.l_2
import color.withAlpha
import l0.J_2
import l0.K_2
import l0.N
import l0.n_2
import l0.s_2

/**
 * Text paint that remembers the last brush, color, shadow, decoration and draw style
 * it was given and only touches the native paint when one of them changes.
 */
class BrushTextPaint(flags : Int) : TextPaint(flags)
{
    /**
     * Stays null until paintDelegate() first runs; all stroke, blend and shader calls go through
     * it.
     */
    var paintWrapper : w_2? = null

    var textDecoration : l_2? = null

    var blendMode : Int = 0

    var shadow : K_2? = null

    var currentColor : s_2? = null

    var brush : n_2? = null

    var shaderState : C_2? = null

    var brushSize : k0.e_2? = null

    var drawStyle : n0.c_2? = null

    // Created on first use and reused afterwards.
    fun paintDelegate() : w_2
    {
        val current = paintWrapper
        if (current != null)
        {
            return current
        }
        val created = w_2(this)
        paintWrapper = created
        return created
    }

    fun applyBlendMode(mode : Int)
    {
        // blendMode starts at 0, so a first call with mode 0 never reaches the delegate.
        if (mode == blendMode)
        {
            return
        }

        paintDelegate().z(mode)
        blendMode = mode
    }

    fun applyShadow(shadow : K_2?)
    {
        // Null leaves the current shadow untouched, and a shadow equal to the cached one is not
        // reapplied.
        if (shadow == null || this.shadow == shadow) return


        this.shadow = shadow

        // Android removes the shadow layer for a zero radius, so a zero blur radius below is
        // raised to Float.MIN_VALUE to keep the shadow drawn.
        if (shadow == K_2.d)
        {
            clearShadowLayer()
            return
        }

        // The offset packs x in the high and y in the low 32 bits.
        setShadowLayer(
            shadow.c.takeIf { it != 0f } ?: Float.MIN_VALUE,
            Float.fromBits((shadow.b shr 32).toInt()),
            Float.fromBits((shadow.b and 0xffffffffL).toInt()),
            n_2.x(shadow.a)
        )
    }

    fun applyTextDecoration(decoration : l_2?)
    {
        if (decoration == null || textDecoration == decoration)
        {
            return
        }

        textDecoration = decoration

        // Bit 1 marks underline, bit 2 marks strike-through.
        val mask = decoration.a
        // Each flag is set when its bit is present: mask 3 turns both on, mask 2 only
        // strike-through, and mask 0 clears both.
        isUnderlineText = (mask or 1) == mask
        isStrikeThruText = (mask or 2) == mask
    }

    fun applyDrawStyle(style : n0.c_2?)
    {
        if (style == null || drawStyle == style)
        {
            return
        }

        drawStyle = style

        if (style == n0.f_2.b)
        {
            this.style = Paint.Style.FILL
            return
        }

        // Styles other than n0.f_2.b and n0.g_2 are only cached and leave the paint as it was.
        if (style is n0.g_2)
        {
            // 1 selects the stroke painting style.
            paintDelegate().I(1)
            paintDelegate().H(style.b)
            (paintDelegate().e as Paint).strokeMiter = style.c
            paintDelegate().G(style.e)
            paintDelegate().F(style.d)
            paintDelegate().D(style.f)
        }
    }

    fun applyBrush(
        brush : n_2?,
        size : Long,
        alpha : Float
    )
    {
        if (brush == null)
        {
            shaderState = null
            this.brush = null
            brushSize = null

            shader = null
            return
        }
        if (brush is N)
        {
            applyColor(brush.e.withAlpha(alpha))
            return
        }

        if (brush is J_2)
        {
            val sameBrush = this.brush == brush
            val currentSize = brushSize
            // The shader is reused only when both the brush and its size match the cached ones.
            val sameSize = currentSize != null && k0.e_2.a(currentSize.a, size)

            // 9205357640488583168L is the unspecified size.
            if (!(sameBrush && sameSize) && size != 9205357640488583168L)
            {
                // If size is unspecified, this block is skipped and the previous shader state is
                // kept, even for a different brush.
                this.brush = brush
                this.brushSize = k0.e_2(size)

                this.shaderState = S.b_2.o(D0.S_2(1, size, brush))
            }

            val state = shaderState
            paintDelegate().E(if (state != null) state.value as Shader? else null)
            // Clearing currentColor makes the next applyColor call reapply its color even if it
            // equals the last one.
            currentColor = null

            setPaintAlpha(this@BrushTextPaint, alpha)
        }
    }

    fun applyColor(value : Long)
    {
        val current = currentColor
        // 16L is the unspecified color.
        if ((current == null || !s_2.c(current.a, value)) && value != 16L)
        {
            currentColor = s_2(value)

            color = n_2.x(value)

            // Dropping the brush cache forces the next J_2 brush to rebuild its shader rather than
            // reuse the old state.
            shaderState = null
            brush = null
            brushSize = null

            shader = null
        }
    }
}
