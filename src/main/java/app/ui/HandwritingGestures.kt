/*
 * Turns handwriting gestures into text edits and maps bubble positions to pixel coordinates. The
 * gesture functions report changes only through the onEdit callback as EditCommands.
 * computeOffsetForPosition places a bubble inside a ScreenArea and relies on computeAvailableSpace
 * for the vertical range.
 */
package app.ui

import android.view.inputmethod.HandwritingGesture
import android.view.inputmethod.InputConnection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.SetSelectionCommand
import app.bubble.BubbleMetrics
import app.bubble.BubblePosition
import app.bubble.HorizontalSide
import app.bubble.PixelPoint
import app.bubble.ScreenArea
import app.text.CompoundEditCommand
import kotlin.math.roundToInt

fun handleFallbackGesture(gesture: HandwritingGesture, onEdit: (EditCommand) -> Unit): Int {
    // Without fallback text the gesture fails and no edit is sent. Otherwise the text is committed
    // with cursor position 1, which puts the cursor after it, and FALLBACK is returned.
    val fallbackText = gesture.fallbackText ?: return InputConnection.HANDWRITING_GESTURE_RESULT_FAILED
    onEdit(CommitTextCommand(fallbackText, 1))
    return InputConnection.HANDWRITING_GESTURE_RESULT_FALLBACK
}

fun selectWordAt(range: TextRange, text: AnnotatedString, adjustRange: Boolean, onEdit: (EditCommand) -> Unit) {
    var finalRange = range

    // Adjusting widens the range over neighbouring non-newline whitespace, on one side only.
    // Example: in "foo bar baz" with range 4..7 over "bar", the spaces on both sides trigger the
    // backward branch, which moves start to 3 and stops before 'o'; 3..7 is then deleted, leaving
    // "foo baz".
    if (adjustRange) {
        var start = range.start
        var end = range.end
        // Outside the text a line feed is assumed
        var codePointBefore = if (start > 0) Character.codePointBefore(text, start) else '\n'.code
        var codePointAt = if (end < text.text.length) Character.codePointAt(text, end) else '\n'.code

        if (WordChars.isWhitespaceExceptNewline(codePointBefore) &&
            (WordChars.isWhitespace(codePointAt) || WordChars.isPunctuation(codePointAt))
        ) {
            do {
                start -= Character.charCount(codePointBefore)
                // Stopping at 0 keeps start from reading before the text.
                if (start == 0) break
                codePointBefore = Character.codePointBefore(text, start)
            } while (WordChars.isWhitespaceExceptNewline(codePointBefore))
            finalRange = TextRange(start, end)
        } else if (WordChars.isWhitespaceExceptNewline(codePointAt) &&
            (WordChars.isWhitespace(codePointBefore) || WordChars.isPunctuation(codePointBefore))
        ) {
            while (true) {
                end += Character.charCount(codePointAt)
                if (end != text.text.length) {
                    codePointAt = Character.codePointAt(text, end)
                    if (WordChars.isWhitespaceExceptNewline(codePointAt)) continue
                }
                finalRange = TextRange(start, end)
                break
            }
        }
    }

    val end = finalRange.end
    // The cursor goes to the range end and finalRange.length code units before it are deleted, so
    // exactly the range is removed in one compound edit.
    onEdit(
        CompoundEditCommand(
            arrayOf<EditCommand>(
                SetSelectionCommand(end, end),
                DeleteSurroundingTextCommand(finalRange.length, 0)
            )
        )
    )
}

fun computeOffsetForPosition(position: BubblePosition, area: ScreenArea, metrics: BubbleMetrics): PixelPoint {
    val x = when (position.side) {
        HorizontalSide.LEFT -> area.leftInset
        HorizontalSide.RIGHT -> area.width - area.rightInset - metrics.size
    }
    // Example: height 2000, top and bottom insets of 100 and size 200 give 1600 of space;
    // yFraction 0.5 yields 800, so y is 900.
    val normalizedY = position.yFraction.coerceIn(0f, 1f)
    val availableSpace = computeAvailableSpace(area, metrics)
    val yOffset = (normalizedY * availableSpace).roundToInt()
    val y = yOffset + area.topInset
    return PixelPoint(x, y)
}

fun computeAvailableSpace(area: ScreenArea, metrics: BubbleMetrics): Int {
    val space = area.height - area.topInset - area.bottomInset - metrics.size
    // A screen shorter than the insets plus the bubble gives 0, so every fraction maps to the top
    // inset.
    return if (space < 0) 0 else space
}
