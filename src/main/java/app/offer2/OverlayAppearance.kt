/*
 * How the overlay windows (bubble, panel, offer card, banners) look: the app's language, theme and
 * distance unit, taken from the app state each frame (FunctionAdapter builds it, the bubble model
 * and the profile banner carry it). lang is the language the texts are in; languageTag is its code.
 */
package app.offer2

import app.data.LanguagePreference
import app.format.Language
import app.offers.DistanceUnit
import app.ui.theme.ProfileMode

data class OverlayAppearance(
    val language: LanguagePreference?,
    val themeMode: ProfileMode,
    val distanceUnit: DistanceUnit,
) {
    /** The language the overlay texts are in: the chosen one, else the device's. */
    val lang: Language get() = (language ?: LanguagePreference.DEFAULT).toLanguage()

    val languageTag: String get() = lang.code
}
