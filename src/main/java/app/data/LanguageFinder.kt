/*
 * Returns the first LanguageTag for a Language, throwing if none matches.
 */
package app.data

import app.format.Language

object LanguageFinder {
    fun findByLanguage(lang: Language): LanguageTag {
        return LanguageTag.entries.first { x -> x.language == lang }
    }
}
