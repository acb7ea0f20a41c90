/*
 * Returns the first LanguagePreference for a Language, throwing if none matches.
 */
package app.data

import app.format.Language

object LanguageFinder {
    fun findByLanguage(lang: Language): LanguagePreference {
        return LanguagePreference.entries.first { x -> x.language == lang }
    }
}
