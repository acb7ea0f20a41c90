/*
 * Flattens ML Kit text blocks into OcrWord items in block order, then line order, and hands them
 * to the listener. Null text becomes empty, and a line without a bounding box gets null bounds.
 */
package app.offer2

import app.extract.NodeBounds
import com.google.mlkit.vision.text.Text
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class TextBlockRectMapper(
    private val listener: CancellableContinuation<List<OcrWord>>,
) : Function1<Text, Unit> {
    override fun invoke(result: Text) {
            listener.resume(
                result.textBlocks.flatMap { it.lines }.map { line ->
                    OcrWord(
                        text = line.text ?: "",
                        bounds = line.boundingBox?.let { NodeBounds(it.left, it.top, it.right, it.bottom) },
                    )
                },
            )
    }
}
