/*
 * The rows of the language picker: first the system option, described by the device language,
 * then one row per app language with its name in the app's language and, below it, in its own.
 * A row is selected when it is the current preference; tapping a row hands its preference back.
 */
package app.vehicles2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.data.LanguagePreference
import app.format.Language
import app.ui.theme.GkColors
import java.util.Locale

@Composable
fun LanguageOptionList(
    colors: GkColors,
    systemLang: Language,
    selected: LanguagePreference,
    onSelect: (LanguagePreference) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        drawLanguageItem(
            title = stringResource(R.string.language_system),
            description = stringResource(R.string.language_system_description, nativeName(systemLang)),
            selected = selected == LanguagePreference.SYSTEM,
            onClick = { onSelect(LanguagePreference.SYSTEM) },
            modifier = Modifier,
        )
        Language.entries.forEach { language ->
            HorizontalDivider(thickness = 1.dp, color = colors.lineSoft)
            val preference = LanguagePreference.findByLanguage(language)
            drawLanguageItem(
                title = stringResource(getLanguageNameRes(language)),
                description = nativeName(language),
                selected = selected == preference,
                onClick = { onSelect(preference) },
                modifier = Modifier,
            )
        }
    }
}

/** The language's name in that language, e.g. "français" for French. */
private fun nativeName(language: Language): String {
    val locale = Locale.forLanguageTag(language.code)
    return locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
}
