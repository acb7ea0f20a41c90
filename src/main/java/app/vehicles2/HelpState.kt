/*
 * Holds the help screen state and filters FAQ entries by the search query.
 */
package app.vehicles2

import app.data.remote.FaqEntryDto

data class HelpState(val loading: Boolean, val entries: List<FaqEntryDto>, val query: String, val expandedId: String?, val error: Int?) {
    fun filteredEntries(): List<FaqEntryDto> {
        val entries = this.entries
        val q = normalizeForSearch(query)
        // Each whitespace-separated token of the normalized query must appear in the normalized
        // question and answer text; a blank query gives no tokens and keeps every entry.
        val tokens = q.split(whitespace).filter(String::isNotEmpty)
        if (tokens.isEmpty()) return entries
        return entries.filter { entry ->
            val haystack = normalizeForSearch("${entry.question}\n${entry.answer}")
            tokens.all { haystack.contains(it) }
        }
    }
}

/** Runs of whitespace, which separate the query's tokens. */
private val whitespace = Regex("\\s+")

/** Search form of [text]: decomposed, without accents, lower-cased, spaces collapsed. */
private fun normalizeForSearch(text: String): String =
    java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD)
        .replace(Regex("\\p{M}+"), "")
        .lowercase()
        .replace(whitespace, " ")
        .trim()
