/*
 * The display settings of one language that LocaleFormats reads: locale tag, decimal and grouping
 * separators, where the dollar sign goes, suffix texts for percent, minutes and hours, and the
 * lambdas that build duration and date labels from their parts.
 */
package app.format

data class AmountFormatterFactory(
    val tag: String,
    val decimalSeparator: Char,
    val groupSeparator: String,
    val currencyPrefix: Boolean,
    val percentSuffix: String,
    val minuteSuffix: String,
    val hourSuffix: String,
    val durationFormatter: (hours: Int, minutes: String) -> String,
    val monthNames: List<String>,
    val monthLabelFormatter: (day: Int, month: String, year: Int?) -> String,
) {
    /** The currency sign amounts are written with (LocaleFormats.formatMoney always uses the dollar). */
    val currency: String get() = "$"
}
