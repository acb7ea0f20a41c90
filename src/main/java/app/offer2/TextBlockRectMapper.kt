/*
 * Flattens ML Kit text blocks into OcrLine items in block order, then line order, and hands them
 * to the listener. Null text becomes empty, and a line without a bounding box gets a null rect.
 */
package app.offer2

import app.extract.LineBounds
import com.google.mlkit.vision.text.Text

internal class TextBlockRectMapper(
    private val listener: l6.h_2,
) : Function1<Text, Unit> {
    override fun invoke(result: Text) {
            listener.e(
                result.textBlocks.flatMap { it.lines }.map { line ->
                    OcrLine(
                        text = line.text ?: "",
                        rect = line.boundingBox?.let { LineBounds(it.left, it.top, it.right, it.bottom) },
                    )
                },
            )
    }
}
