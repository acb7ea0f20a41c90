/*
 * Contexts whose resources speak a chosen app language, so notifications and toasts built outside
 * an activity follow the language picked in the app rather than the device's.
 */
package app.data

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import app.format.Language
import java.util.Locale

object LocaleContexts {
    /** A context over [context] whose configuration has the locale of [language]. */
    fun localized(context: Context, language: Language): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(language.code))
        return context.createConfigurationContext(configuration)
    }

    /**
     * Shows [content] over a context and configuration in [language] (the overlay windows of the
     * reader service), so string resources and the layout direction follow the app's language.
     */
    @Composable
    fun Localized(language: Language, content: @Composable () -> Unit) {
        val context = LocalContext.current
        val localized = remember(context, language) { localized(context, language) }
        val configuration = localized.resources.configuration
        CompositionLocalProvider(
            LocalContext provides localized,
            LocalConfiguration provides configuration,
            LocalLayoutDirection provides
                if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) LayoutDirection.Rtl else LayoutDirection.Ltr,
        ) { content() }
    }
}
