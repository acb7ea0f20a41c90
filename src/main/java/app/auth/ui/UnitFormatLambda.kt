/*
 * Each function captures a Language and returns a lambda that delegates to LocaleFormats or to a
 * label's resolve. The language is therefore fixed when the lambda is built, and later calls
 * supply only the value.
 */
package app.auth.ui

import app.format.Language
import app.format.LocaleFormats
import app.offers.ParcelSize
import app.offers.RideType

// Formatters bound to a language, for places that take a one-argument function.

fun floatValueFormatter(language: Language) =
    { value: Float -> LocaleFormats.formatValue(value, language) }

/**
 * Both decimal formatters always request exactly 2 decimal places.
 */
fun floatDecimalFormatter(language: Language) =
    { value: Float -> LocaleFormats.formatFloatDecimals(value, 2, language) }

fun doubleDecimalFormatter(language: Language) =
    { value: Double -> LocaleFormats.formatDoubleDecimals(value, 2, language) }

fun compactFormatter(language: Language) =
    { value: Double -> LocaleFormats.formatCompact(value, language) }

/**
 * toInt truncates toward zero before formatting, so 3.9 is shown as 3 and -3.9 as -3.
 */
fun countFormatter(language: Language) =
    { value: Double -> LocaleFormats.formatCount(value.toInt(), language) }

fun amountFormatter(language: Language) =
    { value: Double -> LocaleFormats.formatAmount(value, language) }

fun parcelSizeLabel(language: Language) =
    { size: ParcelSize -> size.label.resolve(language) }

fun rideTypeLabel(language: Language) =
    { type: RideType -> type.label.resolve(language) }
