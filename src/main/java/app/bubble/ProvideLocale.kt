/*
 * Runs overlay content in the app language chosen in the settings: string resources read inside
 * it come from a configuration with that language's locale, whatever the device language is.
 */
package app.bubble

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import app.data.LocaleContexts
import app.format.Language

@Composable
internal fun ProvideLocale(lang: Language, content: @Composable () -> Unit) {
    val context = LocalContext.current
    val localized = remember(context, lang) { LocaleContexts.localized(context, lang) }
    val configuration = remember(localized) { Configuration(localized.resources.configuration) }
    CompositionLocalProvider(
        LocalContext provides localized,
        LocalConfiguration provides configuration,
    ) {
        content()
    }
}
