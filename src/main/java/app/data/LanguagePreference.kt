/*
 * The language the user chose for the app: SYSTEM follows the device, every other entry pins one
 * Language. Stored in AppState as language; AppState.resolvedLanguage and the settings screens
 * turn it back into a Language with toLanguage.
 */
package app.data

import app.format.Language
import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
enum class LanguagePreference(val language: Language?) {
    SYSTEM(null),
    FRENCH(Language.FRENCH),
    ENGLISH(Language.ENGLISH),
    SPANISH(Language.SPANISH),
    ARABIC(Language.ARABIC),
    INDIAN(Language.INDIAN),
    ;

    /** The pinned language, or for SYSTEM the device locale's language (English when unsupported). */
    fun toLanguage(): Language =
        language ?: Language.fromTag(Locale.getDefault().toLanguageTag()) ?: Language.ENGLISH

    companion object {
        /** The preference used when nothing is stored: follow the device. */
        val DEFAULT: LanguagePreference = SYSTEM

        /** The entry that pins [language]. */
        fun findByLanguage(language: Language): LanguagePreference = LanguageFinder.findByLanguage(language)

        /** The entry that pins [language]; the locale reader uses this name. */
        fun fromLanguage(language: Language): LanguagePreference = LanguageFinder.findByLanguage(language)
    }
}
