/*
 * Formats distances to two decimals for a Language, maps a locale tag to a supported Language, and
 * parses typed distance text back to a non-negative finite Double. The three functions are
 * independent and share no state.
 */
package app.format

/**
 * Shared distance formatting + parsing.
 */
object DistanceFormatter {

    /** Format a distance with 2 decimals for the given language. */
    @JvmStatic
    public fun format(
        distance: Double,
        lang: Language,
    ): String {
        return LocaleFormats.formatDecimal(
            decimalDigits = distance,
            decimals = DISTANCE_DECIMALS,
            lang = lang,
        )
    }

    /** Find a Language by tag, ignoring any region part after '-' or '_'. */
    @JvmStatic
    public fun findLanguageByTag(
        tag: String?,
    ): Language? {
        if (tag == null) {
            return null
        }

        val trimmed = tag.trim()
        // Keeps only the primary subtag, lowercased: " en-US " and "EN_gb" both become "en". A tag
        // with no matching entry gives null.
        val code = trimmed.substringBefore('-').substringBefore('_').lowercase()

        return Language.entries.firstOrNull { language -> language.code == code }
    }

    /**
     * Parse a locale-formatted distance string back to Double.
     * Returns null when invalid (negative, NaN, too many separators, etc).
     */
    @JvmStatic
    public fun parseDistance(text: String): Double? {
        val sb = StringBuilder()

        for (index in text.indices) {
            val ch = text[index]
            // Strips whitespace and '$' anywhere in the text, so "$ 1 234,5" becomes "1234,5".
            if (!ch.isWhitespace() && ch != '$') {
                sb.append(ch)
            }
        }

        // Commas become dots, so "1.234,5" turns into "1.234.5" and is rejected below for having
        // two separators.
        val normalized = sb.toString().replace(',', '.')
        if (normalized.isEmpty()) {
            return null
        }
        if (normalized.count { it == '.' } > 1) {
            return null
        }

        val parsed = normalized.toDoubleOrNull()
        if (parsed == null || parsed < 0.0 || parsed.isNaN() || parsed.isInfinite()) {
            return null
        }

        return parsed
    }

    private const val DISTANCE_DECIMALS: Int = 2
}
