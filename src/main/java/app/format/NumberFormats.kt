/*
 * Plain number formatting in a language's locale, e.g. the home screen's summary of today's
 * earnings (app/consent/ui/HomeScreenContent.kt).
 */
package app.format

import java.text.NumberFormat
import java.util.Locale

object NumberFormats {
    /** [value] with exactly [decimals] decimals, grouped as [language]'s locale writes numbers. */
    fun format(value: Double, decimals: Int, language: Language): String =
        NumberFormat.getNumberInstance(Locale.forLanguageTag(language.code)).apply {
            minimumFractionDigits = decimals
            maximumFractionDigits = decimals
        }.format(value)
}
