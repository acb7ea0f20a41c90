/*
 * Character classes the handwriting gestures use to widen a deleted word over the space around
 * it: whitespace (a no-break space counts), whitespace other than a line feed, and punctuation of
 * any Unicode punctuation category. The same tests as compose-foundation's handwriting support.
 */
package app.ui

object WordChars {
    private const val NBSP = 0xA0

    fun isWhitespace(codePoint: Int): Boolean = Character.isWhitespace(codePoint) || codePoint == NBSP

    fun isWhitespaceExceptNewline(codePoint: Int): Boolean = isWhitespace(codePoint) && codePoint != '\n'.code

    fun isPunctuation(codePoint: Int): Boolean = when (Character.getType(codePoint).toByte()) {
        Character.CONNECTOR_PUNCTUATION,
        Character.DASH_PUNCTUATION,
        Character.END_PUNCTUATION,
        Character.FINAL_QUOTE_PUNCTUATION,
        Character.INITIAL_QUOTE_PUNCTUATION,
        Character.OTHER_PUNCTUATION,
        Character.START_PUNCTUATION -> true
        else -> false
    }
}
