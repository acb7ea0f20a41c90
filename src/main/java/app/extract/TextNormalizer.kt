/*
 * normalizeTree rebuilds the tree depth-first with the data-class copy, so the input tree is left
 * unchanged. Only text and contentDesc differ in the result, and recursion depth equals tree
 * depth.
 */
package app.extract

/**
 * Rewrites non-ASCII digits to "0".."9" in every node's text and content-desc,
 * strips BiDi control marks, maps non-breaking spaces to plain spaces and the
 * Arabic decimal and thousands separators to `.` and `,`.
 */
object TextNormalizer {
    /**
     * The character ranges add every code point between their ends, inclusive.
     */
    val bidiControlChars: Set<Char> =
        setOf('\u200E', '\u200F', '\u061C') + ('\u202A'..'\u202E') + ('\u2066'..'\u2069')

    val nonBreakingSpaces: Set<Char> =
        setOf('\u00A0', '\u2007', '\u2009', '\u200A', '\u202F')

    /** Walk [root] and return a tree where every text/desc has digits normalized. */
    fun normalizeTree(root: ScreenNode): ScreenNode =
        root.copy(
            text = root.text?.let { normalizeDigits(it) },
            contentDesc = root.contentDesc?.let { normalizeDigits(it) },
            children = root.children.map { normalizeTree(it) },
        )

    /** Hot-path short-circuit: pure ASCII strings are returned as they are.
     *  Also strips Unicode BiDi marks (U+200E/F/061C, U+202A-E,
     *  U+2066-9) and remaps non-breaking spaces. Non-ASCII decimal digits go
     *  through `Character.digit`. RTL letters in body text are preserved. */
    fun normalizeDigits(text: String): String {
        // Every character handled below is non-ASCII, and ASCII digits would map to themselves, so
        // an all-ASCII string needs no copy.
        if (text.all { it.code < 0x80 }) return text
        val sb = StringBuilder(text.length)
        for (ch in text) {
            // These marks are dropped, so the result can be shorter than the input.
            if (ch in bidiControlChars) continue
            if (ch in nonBreakingSpaces) { sb.append(' '); continue }
            // Map Arabic decimal separator (U+066B) and thousands separator
            // (U+066C) to ASCII `.` / `,`.
            when (ch) {
                '\u066B' -> { sb.append('.'); continue }
                '\u066C' -> { sb.append(','); continue }
            }
            // Character.digit gives the decimal value of any Unicode decimal digit. For example,
            // Arabic-Indic U+0663 yields 3 and is appended as '3'. Other characters return -1 and
            // are kept as they are.
            val digit = Character.digit(ch, 10)
            if (ch.isDigit() && digit >= 0) sb.append('0' + digit) else sb.append(ch)
        }
        return sb.toString()
    }
}
