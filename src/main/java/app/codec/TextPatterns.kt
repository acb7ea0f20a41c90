/*
 * Regular expressions that pick amounts with units out of free text, and a digit normalizer for
 * that text. The Kotlin Regex engine on the JVM treats \d as ASCII only by default, so
 * normalizeDigits turns digits from other scripts into ones these patterns can match. Each
 * combined pattern is one alternation tried left to right, so at a given start position the
 * earlier kind wins. RATING_PATTERN puts its bare 0–5 decimal last, so "4.95 km" is still matched
 * as a distance. The lookbehinds on digits and separators stop a match from starting inside a
 * longer number. The trailing letter lookaheads keep the unit "m" from matching the start of
 * "min".
 */
package app.codec

/**
 * Patterns that pick numbers out of captured text: prices, distances,
 * durations, percentages, clock times and ratings.
 */
object TextPatterns {

    // A number followed by a word, the word captured (units such as "km" or "min")
    @JvmField
    val UNIT_WORD_PATTERN = Regex(
        "(?<![\\p{L}\\p{M}])(?<![\\d.,])\\d+(?:[.,]\\d+)?[\\s\u00a0\u202f]?([\\p{L}\\p{M}]+)"
    )

    /**
     * In both amount alternatives the grouped-thousands branch is tried first, so "$1,234.50" is
     * matched whole. The leading lookbehind means that in "1.15 $" no match can start at "15", so
     * the full 1.15 is taken.
     */
    @JvmField
    val PRICE_PATTERN = Regex(
        // Amount after a currency sign, optionally separated by a space ("$15", "CA$8.25", "€ 12")
        "(?:(?:CA|US|C|A)?\\$|€|£)[\\s\u00a0\u202f]?(?<![\\d.,])" +
            "(?:\\d{1,3}(?:[ \u00a0\u202f.,]\\d{3})+(?:[.,]\\d{1,2})?|\\d+(?:[.,]\\d{1,2})?)(?![\\d])" +
            // Amount before a currency sign, optionally followed by CAD/USD ("15,85 $", "32 $ USD")
            "|(?<![\\d.,])(?:\\d{1,3}(?:[ \u00a0\u202f.,]\\d{3})+(?:[.,]\\d{1,2})?|\\d+(?:[.,]\\d{1,2})?)" +
            "[\\s\u00a0\u202f]?(?:(?:CA|US|C|A)?\\$|€|£)" +
            "(?:[\\s\u00a0\u202f]?(?:CAD|USD))?" +
            // An uppercase "S" directly before the amount ("S15.30").
            // Case-sensitive: a lowercase "s" does not count.
            "|(?<![\\p{L}\\p{N}])(?-i:S)\\d{1,4}[.,]\\d{2}(?![\\d.,])",
        RegexOption.IGNORE_CASE
    )

    // Prices, distances, durations (including a "1" read as l, I or | before
    // "h"/"hrs"), percentages and clock times
    @JvmField
    val COMBINED_PATTERN = Regex(
        listOf(
            PRICE_PATTERN.pattern,
            "(?:(?<![\\d.,])\\d+(?:[.,]\\d+)?|(?<![\\p{L}\\p{M}\\d])[oO][.,]\\d+)" +
                "[\\s\u00a0\u202f]?(?:km|mi|miles?|m)(?![\\p{L}\\p{M}\\d])",
            "(?<![\\d.,])\\d{1,2}[\\s\u00a0\u202f]?h[\\s\u00a0\u202f]?\\d{2}(?![\\p{L}\\p{M}\\d])" +
                "|(?<![\\d.,])\\d+(?:[.,]\\d+)?[\\s\u00a0\u202f]?(?:min|mins|minutes?|hr|hrs|hours?|heures?|h|sec|s)(?![\\p{L}\\p{M}\\d])" +
                "|(?<![\\p{L}\\p{M}\\d])(?-i:[lI|])(?:hrs?|h)(?![\\p{L}\\p{M}\\d])",
            "(?<![\\d.,])\\d+(?:[.,]\\d+)?[\\s\u00a0\u202f]?%",
            "(?<![\\d:])\\d{1,2}:\\d{2}(?![\\d:])"
        ).joinToString("|"),
        RegexOption.IGNORE_CASE
    )

    // The same, plus ratings from 0 to 5 with decimals ("4.95")
    @JvmField
    val RATING_PATTERN = Regex(
        listOf(
            PRICE_PATTERN.pattern,
            "(?:(?<![\\d.,])\\d+(?:[.,]\\d+)?|(?<![\\p{L}\\p{M}\\d])[oO][.,]\\d+)" +
                "[\\s\u00a0\u202f]?(?:km|mi|miles?|m)(?![\\p{L}\\p{M}\\d])",
            "(?<![\\d.,])\\d{1,2}[\\s\u00a0\u202f]?h[\\s\u00a0\u202f]?\\d{2}(?![\\p{L}\\p{M}\\d])" +
                "|(?<![\\d.,])\\d+(?:[.,]\\d+)?[\\s\u00a0\u202f]?(?:min|mins|minutes?|hr|hrs|hours?|heures?|h|sec|s)(?![\\p{L}\\p{M}\\d])" +
                "|(?<![\\p{L}\\p{M}\\d])(?-i:[lI|])(?:hrs?|h)(?![\\p{L}\\p{M}\\d])",
            "(?<![\\d.,])\\d+(?:[.,]\\d+)?[\\s\u00a0\u202f]?%",
            "(?<![\\d:])\\d{1,2}:\\d{2}(?![\\d:])",
            "(?<![\\d.,])[0-5][.,]\\d{1,2}(?![\\d.,])"
        ).joinToString("|"),
        RegexOption.IGNORE_CASE
    )

    /**
     * Turns non-ASCII decimal digits into ASCII ones and the Arabic decimal
     * and thousands separators into '.' and ','. Pure ASCII text is returned as is.
     */
    @JvmStatic
    fun normalizeDigits(text: String): String {
        // With no char at or above U+0080 there is nothing to convert, so the same instance comes
        // back without copying.
        if (text.none { it >= '\u0080' }) return text
        // Each char maps to exactly one char, so the output is as long as the input.
        val builder = StringBuilder(text.length)
        // The loop walks UTF-16 chars. Digits outside the Basic Multilingual Plane arrive as
        // surrogate halves, which are not digits, and pass through unchanged.
        for (ch in text) {
            val mapped = when {
                ch == '\u066b' -> '.'
                ch == '\u066c' -> ','
                // Any other Unicode decimal digit becomes ASCII by adding its value to '0'; for
                // example, an Arabic-Indic seven has value 7 and becomes '7'. ASCII digits fall
                // through to the else branch unchanged.
                ch !in '0'..'9' && Character.isDigit(ch) && Character.digit(ch, 10) >= 0 ->
                    '0' + Character.digit(ch, 10)
                else -> ch
            }
            builder.append(mapped)
        }
        return builder.toString()
    }
}
