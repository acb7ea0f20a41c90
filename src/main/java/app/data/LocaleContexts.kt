/*
 * Contexts whose resources speak a chosen app language, so notifications and toasts built outside
 * an activity follow the language picked in the app rather than the device's.
 */
package app.data

import android.content.Context
import android.content.res.Configuration
import app.format.Language
import java.util.Locale

object LocaleContexts {
    /** A context over [context] whose configuration has the locale of [language]. */
    fun localized(context: Context, language: Language): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(language.code))
        return context.createConfigurationContext(configuration)
    }
}
