/*
 * Reads and writes the app-level locale through AppCompatDelegate, mapping between locale tags and
 * LanguagePreference.
 */
@file:JvmName("LocalePreferenceKt")

package app.schedule.ui

import app.format.Language
import app.data.LanguagePreference
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

fun setLanguagePreference(pref: LanguagePreference) {
    if (pref != appLocalePreference) {
        // With no language the tag is empty, which gives an empty locale list, and AppCompat
        // treats that as following the system locale.
        val langCode = pref.language?.code ?: ""
        val locales = LocaleListCompat.forLanguageTags(langCode)
        AppCompatDelegate.setApplicationLocales(locales)
    }
}

// The first non-blank app locale tag mapped to a known language, else SYSTEM.
val appLocalePreference: LanguagePreference get() {
    val current = AppCompatDelegate.getApplicationLocales()
    current.toLanguageTags().split(',').firstOrNull { it.isNotBlank() }?.let { tag ->
        Language.fromTag(tag)?.let { return LanguagePreference.fromLanguage(it) }
    }
    return LanguagePreference.SYSTEM
}
