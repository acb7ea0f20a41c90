/*
 * Draws a MileagePdfContent onto A4 portrait pages of 595 by 842 points using Android's
 * PdfDocument. writeDocument first computes the page count from the same row geometry that
 * drawPage uses. It then renders each page from the row where the previous page stopped. Page 1
 * carries the title, period, summary pairs and table heading; every page repeats the column titles
 * and ends with the footnote, the generated line and the page label. The capacity formulas in both
 * methods must stay in step with the drawing offsets.
 */
package app.mileage2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max

/**
 * Stateless PDF writer that lays out a paginated A4 portrait document from a [MileagePdfContent]
 * and a [MileagePdfPalette]. The caller projects its domain data into a [MileagePdfContent] first.
 * The stream is closed by the caller.
 */
object PdfReportWriter {
    /**
     * Creates an anti-aliased sans-serif text [Paint] with the given size, colour, weight and alignment.
     */
    fun createPaint(
        textSize: Float,
        color: Int,
        bold: Boolean = false,
        align: Paint.Align = Paint.Align.LEFT,
    ) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSize
        this.color = color
        typeface = Typeface.create(Typeface.SANS_SERIF, if (bold) Typeface.BOLD else Typeface.NORMAL)
        textAlign = align
    }

    /**
     * Renders one A4 page into [canvas] (background, the header block on page 1, the column header,
     * the daily rows that fit on the page and the footer) and draws the page label bottom-right.
     * Returns the index after the last daily row drawn on this page, so the caller continues from there.
     */
    fun drawPage(
        canvas: Canvas,
        content: MileagePdfContent,
        palette: MileagePdfPalette,
        pageIndex: Int,
        pageCount: Int,
        startRow: Int,
    ): Int {
        // Layout is in points. A 48 margin on the left and 499 of width shared by the columns put
        // the right edge for right-aligned text at 547, so with five columns each one is 99.8
        // wide.
        val margin = 48f
        val rowHeight = 17f
        val colWidth = 499f / content.columns.size

        val textPaint = createPaint(10.5f, palette.textColor)
        val rowValuePaint = createPaint(10.5f, palette.textColor, align = Paint.Align.RIGHT)
        val boldRightPaint = createPaint(10.5f, palette.textColor, true, Paint.Align.RIGHT)
        val accentPaint = createPaint(10.5f, palette.accentColor, true, Paint.Align.RIGHT)
        val footnotePaint = createPaint(8.5f, palette.secondaryTextColor)
        val separatorPaint = Paint().apply {
            color = palette.separatorColor
            strokeWidth = 0.75f
        }

        canvas.drawColor(palette.backgroundColor)

        var y = margin
        val daily = content.rows.size

        // Header block (page 1 only).
        if (pageIndex == 1) {
            val titlePaint = createPaint(20f, palette.textColor, bold = true)
            canvas.drawText(content.title, margin, 68f, titlePaint)
            val periodPaint = createPaint(10.5f, palette.secondaryTextColor)
            canvas.drawText(content.period, margin, 85f, periodPaint)
            y = 107f
            content.summary.forEach { (label, value) ->
                canvas.drawText(label, margin, y, textPaint)
                canvas.drawText(value, 547f, y, boldRightPaint)
                y += rowHeight
            }
            y += 22f
            val tablePaint = createPaint(13f, palette.textColor, bold = true)
            canvas.drawText(content.dailyTitle, margin, y, tablePaint)
            y += rowHeight
        }

        // Column header (also repeated on continuation pages so the daily table stays readable).
        y += rowHeight
        // The first title is left-aligned at the margin. The others are right-aligned at margin +
        // colWidth * (index + 1), so with five columns index 1 ends at 247.6 and index 4 at the
        // 547 edge. Data cells use the same positions.
        content.columns.forEachIndexed { index, text ->
            if (index == 0) {
                canvas.drawText(text, margin, y, createPaint(10.5f, palette.accentColor, bold = true))
            } else {
                canvas.drawText(text, margin + colWidth * (index + 1), y, accentPaint)
            }
        }
        val separatorY = y + rowHeight / 3
        canvas.drawLine(margin, separatorY, 547f, separatorY, separatorPaint)
        y += rowHeight

        // Daily rows that fit between the column header and the footer.
        val headerHeight = if (pageIndex == 1) content.summary.size * rowHeight + 107f + 22f + 51f else 82f
        // headerHeight is the baseline of the first data row. On page 1 with eight summary rows
        // this is 107 + 136 + 22 + 17 + 17 + 17 = 316; on later pages it is 82. For page 1, (786 -
        // 316) / 17 = 27.6, which truncates to 27, plus one gives 28 rows, the last at 775.
        val capacity = ((786f - headerHeight) / rowHeight).toInt() + 1
        // The end is clamped to the row count, and the start is clamped to the end, so subList
        // never gets a start beyond its end. An empty table gives an empty range.
        val endRow = (capacity.coerceAtLeast(1) + startRow).coerceAtMost(daily)
        val firstRow = startRow.coerceAtMost(endRow)
        for (row in content.rows.subList(firstRow, endRow)) {
            row.forEachIndexed { column, text ->
                if (column == 0) {
                    canvas.drawText(text, margin, y, textPaint)
                } else {
                    canvas.drawText(text, margin + colWidth * (column + 1), y, rowValuePaint)
                }
            }
            y += rowHeight
        }

        // Footer + page number.
        val footerY = 794.5f
        canvas.drawLine(margin, footerY, 547f, footerY, separatorPaint)
        canvas.drawText(content.footnote, margin, footerY + rowHeight, footnotePaint)
        canvas.drawText(
            content.generated,
            margin,
            footerY + rowHeight * 2,
            footnotePaint,
        )
        val pageNumberPaint = createPaint(8.5f, palette.secondaryTextColor, align = Paint.Align.RIGHT)
        canvas.drawText(
            content.pageLabel(pageIndex, pageCount),
            547f,
            footerY + rowHeight * 2,
            pageNumberPaint,
        )

        // The caller passes this back as startRow for the next page.
        return endRow
    }

    /**
     * Writes the full paginated document to [stream]. Draws into A4 portrait pages
     * (595×842 pt) via [drawPage]; rows that do not fit on a page continue on the next one.
     * The document is closed on return (the caller closes the stream).
     *
     * @throws IOException if writing to the stream fails.
     */
    @Throws(IOException::class)
    fun writeDocument(
        content: MileagePdfContent,
        palette: MileagePdfPalette,
        stream: FileOutputStream,
    ) {
        val document = PdfDocument()
        try {
            val rowHeight = 17f
            // Estimate how many daily rows fit after the header on page 1 (summary + table heading + column
            // header) and on each continuation page (column header only), using the same geometry the page
            // renderer uses, so we size the document up front and number every page accurately.
            val headerBody = content.summary.size * rowHeight + 107f + 22f + 51f
            // headerBody and the 82 offset must equal drawPage's headerHeight values, or the
            // computed count and the actual row split diverge.
            val firstCapacity = max(
                1,
                ((786f - headerBody) / rowHeight).toInt() + 1,
            )
            val laterCapacity = max(1, ((786f - 82f) / rowHeight).toInt() + 1)
            val extra = max(0, content.rows.size - firstCapacity)
            // This is a ceiling division of the rows left after page 1. With 31 rows, 28 fit on
            // page 1, leaving an extra of 3, and later pages hold 42, so the count is 1 + 44 / 42
            // = 2. With no overflow it is 1, so an empty table still gets one page.
            val pageCount = 1 + (extra + laterCapacity - 1) / laterCapacity
            var pageIndex = 1
            var next = 0
            // The loop runs exactly pageCount times. Each page is finished before the next one is
            // started.
            while (true) {
                val page = document.startPage(PdfDocument.PageInfo.Builder(595, 842, pageIndex).create())
                next = drawPage(page.canvas, content, palette, pageIndex, pageCount, next)
                document.finishPage(page)
                if (pageIndex == pageCount) break
                pageIndex++
            }
            // Writing happens only after every page is finished. The finally block closes the
            // document even if drawing or writing throws, while the stream stays open for the
            // caller.
            document.writeTo(stream)
        } finally {
            document.close()
        }
    }
}
