/*
 * Stand-in for ML Kit's on-device text recognizer, whose native model can't run on the JVM or
 * under Robolectric. Tests and the app's start hand it to the reader service
 * (OfferReaderService.textRecognizer), which calls it as it calls ML Kit: process(InputImage)
 * giving a Task<Text>. Text gets onto a screenshot through drawText, which paints it on the bitmap
 * and remembers the line and its box for that bitmap; process gives back the lines remembered for
 * the bitmap it is handed, one block per line in the order drawn, and no text for a bitmap it
 * never drew on.
 */
package stubs.mlkit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognizer
import java.nio.ByteBuffer
import java.util.IdentityHashMap
import kotlin.math.ceil

class StubTextRecognizer : TextRecognizer {
    /** The lines drawn on each bitmap, with their boxes, by bitmap identity. */
    private val drawn = IdentityHashMap<Bitmap, MutableList<Pair<String, Rect>>>()

    /** How many images process was handed. */
    @Volatile
    var processed: Int = 0
        private set

    /**
     * Paints [text] on [bitmap] (which must be mutable) with its top-left corner at [left], [top]
     * and remembers it as one line of that bitmap. Returns the line's box.
     */
    fun drawText(
        bitmap: Bitmap,
        text: String,
        left: Int,
        top: Int,
        textSize: Float = 40f,
        color: Int = Color.BLACK,
    ): Rect {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.textSize = textSize
            it.color = color
        }
        val metrics = paint.fontMetricsInt
        // Under Robolectric's legacy graphics the font metrics can be zero; the box is then as
        // tall as the text size.
        val height = (metrics.descent - metrics.ascent).takeIf { it > 0 } ?: ceil(textSize).toInt()
        val width = ceil(paint.measureText(text)).toInt().takeIf { it > 0 } ?: (text.length * textSize / 2).toInt()
        Canvas(bitmap).drawText(text, left.toFloat(), (top - metrics.ascent).toFloat(), paint)
        val box = Rect(left, top, left + width, top + height)
        synchronized(drawn) { drawn.getOrPut(bitmap) { mutableListOf() } += text to box }
        return box
    }

    /** Forgets what was drawn on every bitmap. */
    fun clear() {
        synchronized(drawn) { drawn.clear() }
    }

    override fun process(image: InputImage): Task<Text> {
        processed++
        val lines = image.bitmapInternal?.let { bitmap -> synchronized(drawn) { drawn[bitmap]?.toList() } }.orEmpty()
        val blocks = lines.map { (text, box) ->
            val corners = listOf(
                Point(box.left, box.top), Point(box.right, box.top),
                Point(box.right, box.bottom), Point(box.left, box.bottom),
            )
            val line = Text.Line(text, box, corners, "und", Matrix(), emptyList<Text.Element>(), 0f, 1f)
            Text.TextBlock(text, box, corners, "und", Matrix(), listOf(line))
        }
        return Tasks.forResult(Text(lines.joinToString("\n") { it.first }, blocks))
    }

    override fun process(image: MlImage): Task<Text> =
        Tasks.forException(UnsupportedOperationException("The stand-in reads InputImage bitmaps only"))

    override fun process(bitmap: Bitmap, rotationDegrees: Int): Task<Text> =
        process(InputImage.fromBitmap(bitmap, rotationDegrees))

    override fun process(image: Image, rotationDegrees: Int): Task<Text> =
        Tasks.forException(UnsupportedOperationException("The stand-in reads bitmaps only"))

    override fun process(image: Image, rotationDegrees: Int, matrix: Matrix): Task<Text> =
        Tasks.forException(UnsupportedOperationException("The stand-in reads bitmaps only"))

    override fun process(buffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<Text> =
        Tasks.forException(UnsupportedOperationException("The stand-in reads bitmaps only"))

    override fun getDetectorType(): Int = Detector.TYPE_TEXT_RECOGNITION

    override fun getOptionalFeatures(): Array<Feature> = emptyArray()

    override fun close() {}
}
