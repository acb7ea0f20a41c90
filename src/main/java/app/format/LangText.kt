/*
 * Holds one text in each of the five supported languages and returns the one that matches a
 * Language.
 */
package app.format

data class LangText(
    val fr: String,
    val en: String,
    val es: String,
    val ar: String,
    val hi: String,
) {
    fun textFor(lang: Language): String = when (lang) {
        Language.FRENCH                 -> fr
        Language.ENGLISH                -> en
        Language.SPANISH                -> es
        Language.ARABIC                 -> ar
        Language.INDIAN                 -> hi
    }
}
