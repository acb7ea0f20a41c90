/*
 * The app language the user chose, read from the stored AppState at call time, so a change applies
 * to the next notice. With nothing stored yet the device language is used (English when
 * unsupported), as for a fresh install.
 */
package app.data

import app.format.Language

class LanguageProvider(private val store: ConfigSource) {
    suspend fun current(): Language =
        store.fetchConfig()?.resolvedLanguage ?: LanguagePreference.DEFAULT.toLanguage()
}
