/*
 * The five languages the app's texts come in. The declaration order matters: the settings screen
 * picks each language's name by ordinal (French, English, Spanish, Arabic, Hindi). code is the
 * primary language subtag, used for `note_<code>` push keys, the backend's locale field and
 * LocaleListCompat.forLanguageTags.
 */
package app.format

enum class Language(val code: String) {
    FRENCH("fr"),
    ENGLISH("en"),
    SPANISH("es"),
    ARABIC("ar"),
    INDIAN("hi");

    companion object {
        /** The Language of a locale tag such as "fr-CA", or null when the tag names none of them. */
        @JvmStatic
        fun fromTag(tag: String): Language? = DistanceFormatter.findLanguageByTag(tag)
    }
}
