/*
 * Holds the help screen state and filters FAQ entries by the search query.
 */
package app.vehicles2

import app.data.remote.FaqEntryDto

data class HelpState(val loading: Boolean, val entries: List<FaqEntryDto>, val query: String, val expandedId: String?, val error: Int?) {
    fun filteredEntries(): List<FaqEntryDto> {
        val entries = this.entries
        val q = TextNormalizer.normalize2(query)
        // Each whitespace-separated token of the normalized query must appear in the normalized
        // question and answer text; a blank query gives no tokens and keeps every entry.
        val tokens = q.split(TextNormalizer.whitespace).filter(String::isNotEmpty)
        if (tokens.isEmpty()) return entries
        return entries.filter { entry ->
            val haystack = TextNormalizer.normalize2("${entry.question}\n${entry.answer}")
            tokens.all { haystack.contains(it) }
        }
    }
}
