/*
 * Joins a label and its detail text with a language's separator, as RuleMessages does for an
 * unknown value and its limit. There is nothing to join when the detail is blank (for example when
 * the caller's masking left no text), and then the result is null so the caller keeps the label
 * alone.
 */
package app.text

object ForeignTextComposer {
    fun mergeFallback(prefix: String, separator: String, suffix: String): String? =
        if (suffix.isBlank()) null else prefix + separator + suffix
}
