/*
 * Turns the first digit-led run in text into a Double. Digits are first normalized through
 * TextNormalizer, space separators are removed, and commas and dots are resolved to at most one
 * decimal point.
 */
package app.extract

/**
 * Parses a money amount out of arbitrary text. Spaces and non-breaking
 * spaces are dropped as thousands separators; `.` and `,` are read as
 * decimal or thousands separators depending on where and how often they
 * occur.
 */
object PriceParser {
    /**
     * A run starts at a digit and may go on through spaces, dots and commas, so "1 234,50" matches
     * as one run.
     */
    private val numberPattern = Regex("\\d[\\d\\s\\u00A0\\u202F.,]*")
    private val spacePattern = Regex("[\\s\\u00A0\\u202F]")

    /** Returns the first number-shaped character run in [raw] as a number, or null. */
    fun parsePrice(raw: String): Double? {
        val text = TextNormalizer.normalizeDigits(raw)
        val match = numberPattern.find(text) ?: return null
        // Strips trailing separators, as in "12,", before the separators are located.
        var s = match.value.replace(spacePattern, "").trimEnd('.', ',')
        val lastComma = s.lastIndexOf(',')
        val lastDot = s.lastIndexOf('.')
        s = when {
            // Mixed separators: the last-occurring one is the decimal point.
            lastComma >= 0 && lastDot >= 0 -> if (lastComma > lastDot) s.replace(".", "").replace(',', '.') else s.replace(",", "")
            // Comma only, once: a 1-2-digit tail reads as a decimal comma.
            lastComma >= 0 && s.count { it == ',' } == 1 -> {
                val tail = s.length - lastComma - 1
                // "12,50" has a tail of 2 and becomes 12.50; "1,234" has a tail of 3 and becomes
                // 1234.
                if (tail in 1..2) s.replace(',', '.') else s.replace(",", "")
            }
            // Comma only, more than once: separators.
            lastComma >= 0 -> s.replace(",", "")
            // Dot only, more than once: separators.
            s.count { it == '.' } > 1 -> s.replace(".", "")
            else -> s
        }
        return s.toDoubleOrNull()
    }
}

/** The first money amount in this text, read by [PriceParser.parsePrice]. */
fun String.parsePrice(): Double? = PriceParser.parsePrice(this)
