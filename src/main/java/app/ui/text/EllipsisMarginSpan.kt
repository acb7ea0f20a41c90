/*
 * A zero-width leading margin span whose draw callback, on an ellipsized last line, translates the
 * canvas right by the ellipsis start plus its width from EllipsisMetrics.
 */
package app.ui.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.schedule.ui.EllipsisMetrics

class EllipsisMarginSpan : LeadingMarginSpan {
    /**
     * Reports no margin, so the span never indents text and acts only through its drawing
     * callback.
     */
    override fun getLeadingMargin(first: Boolean) = 0

    override fun drawLeadingMargin(
        c: Canvas?, p: Paint?, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence?, start: Int, end: Int,
        first: Boolean, layout: Layout?,
    ) {
        val l = layout ?: return
        val paint = p ?: return
        val line = l.getLineForOffset(start)
        // Earlier lines and lines without ellipsized characters leave the canvas untouched.
        if (line != l.lineCount - 1) return
        if (l.getEllipsisCount(line) <= 0) return
        // Shift the canvas past the ellipsis of an ellipsized last line.
        val ellipsisX = EllipsisMetrics.ellipsisStart(l, line, paint) +
            EllipsisMetrics.ellipsisWidth(l, line, paint)
        if (ellipsisX == 0f) return
        c!!.translate(ellipsisX, 0f)
    }
}
