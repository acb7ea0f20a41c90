/*
 * Turns numbers, money, dates, durations, percentages and measured quantities into display strings
 * for five languages. Every method looks up the language's AmountFormatterFactory through
 * settingsFor and reads separators, suffixes, month names and lambdas from it. Most number paths
 * end in formatDecimal, which formats with the root locale and then swaps in the language's
 * decimal mark. formatGroupedInt adds thousands separators, and formatMoney combines the two
 * before placing the dollar sign before or after the number.
 */
package app.format

import app.offers.DistanceUnit
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

object LocaleFormats {
    // Date label shared by every language except English: "day month [year]"
    private val defaultMonthLabelFormatter = { day: Int, month: String, year: Int? ->
        if (year == null) "$day $month" else "$day $month $year"
    }

    /**
     * Each settings object fixes the separators, the suffix texts, the currency position and the
     * lambdas for durations and month labels; the other methods only read them.
     */
    val frenchFormat = AmountFormatterFactory(
        tag = "fr",
        decimalSeparator = ',',
        groupSeparator = "\u00A0",
        currencyPrefix = false,
        percentSuffix = "\u00A0%",
        minuteSuffix = "min",
        hourSuffix = "h",
        durationFormatter = { hours: Int, minutes: String -> "${hours}h$minutes" },
        monthNames = listOf("janv.", "févr.", "mars", "avr.", "mai", "juin", "juil.", "août", "sept.", "oct.", "nov.", "déc."),
        monthLabelFormatter = defaultMonthLabelFormatter
    )
    val englishFormat = AmountFormatterFactory(
        tag = "en",
        decimalSeparator = '.',
        groupSeparator = ",",
        currencyPrefix = true,
        percentSuffix = "%",
        minuteSuffix = "min",
        hourSuffix = "h",
        durationFormatter = { hours: Int, minutes: String -> "${hours}h $minutes" },
        monthNames = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"),
        monthLabelFormatter = { day: Int, month: String, year: Int? ->
            if (year == null) "$month $day" else "$month $day, $year"
        }
    )
    val spanishFormat = AmountFormatterFactory(
        tag = "es",
        decimalSeparator = '.',
        groupSeparator = ",",
        currencyPrefix = true,
        percentSuffix = "\u00A0%",
        minuteSuffix = "min",
        hourSuffix = "h",
        durationFormatter = { hours: Int, minutes: String -> "$hours h $minutes" },
        monthNames = listOf("ene.", "feb.", "mar.", "abr.", "may.", "jun.", "jul.", "ago.", "sept.", "oct.", "nov.", "dic."),
        monthLabelFormatter = defaultMonthLabelFormatter
    )
    /**
     * The -u-nu-latn extension in the tag asks for Latin digits when toLocale builds a Locale from
     * it.
     */
    val arabicFormat = AmountFormatterFactory(
        tag = "ar-u-nu-latn",
        decimalSeparator = '.',
        groupSeparator = ",",
        currencyPrefix = true,
        percentSuffix = "%",
        minuteSuffix = "\u062F",
        hourSuffix = "\u0633",
        durationFormatter = { hours: Int, minutes: String -> "$hours\u00A0\u0633 $minutes\u00A0\u062F" },
        monthNames = listOf("يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"),
        monthLabelFormatter = defaultMonthLabelFormatter
    )
    val hindiFormat = AmountFormatterFactory(
        tag = "hi-u-nu-latn",
        decimalSeparator = '.',
        groupSeparator = ",",
        currencyPrefix = true,
        percentSuffix = "%",
        minuteSuffix = "मि॰",
        hourSuffix = "घं॰",
        durationFormatter = { hours: Int, minutes: String -> "$hours\u00A0घं॰ $minutes\u00A0मि॰" },
        monthNames = listOf("जन॰", "फ़र॰", "मार्च", "अप्रैल", "मई", "जून", "जुल॰", "अग॰", "सित॰", "अक्तू॰", "नव॰", "दिस॰"),
        monthLabelFormatter = defaultMonthLabelFormatter
    )


    fun formatKilograms(kilograms: Double, lang: Language): String {
        // Whole weights get no decimals and others get one, so 2.0 gives "2 kg" and 2.4 in French
        // gives "2,4 kg".
        val formatDecimal = formatDecimal(kilograms, if (kilograms != kilograms.roundToInt().toDouble()) 1 else 0, lang)
        return "$formatDecimal\u00A0kg"
    }

    fun formatDate(instant: Instant, lang: Language, includeYear: Boolean = false, zone: ZoneId = ZoneId.systemDefault()): String {
        val localDate = instant.atZone(zone).toLocalDate()
        // Month names are indexed from zero, hence the minus one; the day is taken in the given
        // zone, and the year reaches the lambda only when includeYear is set.
        return settingsFor(lang).monthLabelFormatter.invoke(localDate.getDayOfMonth(), settingsFor(lang).monthNames[localDate.getMonthValue() - 1], if (includeYear) localDate.getYear() else null)
    }

    /**
     * Below an hour the result looks like "45 min"; from 60 minutes on it switches to the hours
     * form.
     */
    fun formatMinutes(minutes: Int, lang: Language): String =
        if (minutes < 60) formatMinutesShort(minutes, lang) else formatDuration(minutes, lang)

    fun formatMinutesShort(minutes: Int, lang: Language): String =
        "$minutes\u00A0${settingsFor(lang).minuteSuffix}"

    fun formatDuration(minutes: Int, lang: Language): String {
        val hours = minutes / 60
        val remainingMinutes = minutes % 60
        // Minutes are padded to two digits, so 125 minutes give hours 2 and "05", which English
        // renders as "2h 05".
        val padStart = remainingMinutes.toString().padStart(2, '0')
        return settingsFor(lang).durationFormatter.invoke(hours, padStart)
    }

    fun formatWithSuffix(percent: Int, lang: Language): String =
        "${percent}${settingsFor(lang).percentSuffix}"

    /** A distance in km, shown in [unit]: the same text as [formatQuantity]. */
    fun formatDistance(km: Double, lang: Language, unit: DistanceUnit): String = formatQuantity(km, lang, unit)

    /** A moment as its date and hour-minute time in the device zone, e.g. the date text followed by "14:05". */
    fun formatDateTime(instant: Instant, lang: Language, zone: ZoneId = ZoneId.systemDefault()): String =
        formatDate(instant, lang, false, zone) + " " + instant.atZone(zone).toLocalTime().format(java.time.format.DateTimeFormatter.ofPattern("HH:mm"))

    fun formatQuantity(sizeV: Double, lang: Language, unit: DistanceUnit): String {
        // The value is divided by unit.kmPerUnit and rounded to one decimal; if that lands on a whole
        // number no decimal is shown, so 1234 over an amount of 1000 becomes 12.3.
        val roundedValue = Math.round(sizeV / unit.kmPerUnit * 10.0) / 10.0
        val formatDecimal = formatDecimal(roundedValue, if (roundedValue != roundedValue.roundToInt().toDouble()) 1 else 0, lang)
        return "$formatDecimal\u00A0${unit.label}"
    }

    fun formatUnit(sizeV: Double, lang: Language, unit: DistanceUnit): String {
        // Unlike formatQuantity, this rounds to a whole number and groups thousands.
        val formatGroupedInt = formatGroupedInt((sizeV / unit.kmPerUnit).roundToInt(), lang)
        return "$formatGroupedInt\u00A0${unit.label}"
    }

    /** Whole number with the language's thousands separator. */
    fun formatGroupedInt(value: Int, lang: Language): String {
        val digits = abs(value).toString()
        val separator = settingsFor(lang).groupSeparator
        val builder = StringBuilder()
        // A separator goes before every digit whose count of remaining digits is a multiple of
        // three, so 1234567 becomes "1,234,567"; the sign is removed first and put back at the
        // end.
        digits.forEachIndexed { index, digit ->
            if (index > 0 && (digits.length - index) % 3 == 0) {
                builder.append(separator)
            }
            builder.append(digit)
        }
        return (if (value < 0) "-" else "") + builder
    }

    fun formatRate(pricePerUnit: Double, lang: Language, unit: DistanceUnit): String {
        val strFormatMoneyForUnit = formatMoneyForUnit(pricePerUnit, lang, unit)
        return "${strFormatMoneyForUnit}/${unit.label}"
    }

    fun formatMoneyPerHour(amount: Double, lang: Language): String =
        "${formatMoney(amount, 2, lang)}/${settingsFor(lang).hourSuffix}"

    fun formatMoneyPerMinute(amount: Double, lang: Language): String =
        "${formatMoney(amount, 2, lang)}/${settingsFor(lang).minuteSuffix}"

    fun formatRating(rating: Double, lang: Language): String =
        "${formatDecimal(rating, 2, lang)}\u00A0\u2605"

    fun formatMoneyForUnit(pricePerLiter: Double, lang: Language, unit: DistanceUnit): String {
        val dLiters = pricePerLiter * unit.kmPerUnit
        return formatMoney(dLiters, 2, lang)
    }

    /** Money without decimals when the amount is whole, else with two. */
    fun formatMoneyCompact(amount: Double, lang: Language): String {
        // Whole means equal to its rounded Int, so 12.0 shows as "$12" and 12.5 as "$12.50" in
        // English.
        if (amount == amount.roundToInt().toDouble()) {
            return formatMoney(amount, 0, lang)
        }
        return formatMoney(amount, 2, lang)
    }

    fun formatMoney(amount: Double, decimals: Int, lang: Language): String {
        val whole = amount.toLong()
        // From 1000 up, the whole part goes through formatGroupedInt and the fraction through
        // formatDecimal; in French 1234.5 with two decimals gives "1 234" plus ",50", then "1
        // 234,50 $" with no-break spaces.
        val number = if (abs(amount) >= 1000.0) {
            // Grouped whole part, then the fraction without its leading digit
            val fraction = formatDecimal(abs(amount) - abs(whole), decimals, lang)
            // A fraction rounded up to one carries into the whole part
            val carry = if (fraction.startsWith("1")) 1 else 0
            // For example 1999.996 with two decimals rounds its fraction to "1.00", so the whole
            // part becomes 2000 and ".00" is appended.
            formatGroupedInt((abs(whole) + carry).toInt(), lang) + if (decimals <= 0) "" else fraction.drop(1)
        } else {
            formatDecimal(abs(amount), decimals, lang)
        }
        // The minus sign comes from the original amount and stands before the dollar sign in
        // prefix languages.
        val sign = if (amount < 0.0) "-" else ""
        if (settingsFor(lang).currencyPrefix) {
            return sign + "$" + number
        }
        return sign + number + "\u00A0$"
    }

    fun formatDecimal(decimalDigits: Double, decimals: Int, lang: Language): String {
        // Locale.ROOT always gives a '.' decimal mark, which is then replaced by the language's
        // separator; no grouping is applied here.
        return String.format(
            Locale.ROOT,
            "%." + decimals + "f",
            decimalDigits
        ).replace('.', settingsFor(lang).decimalSeparator)
    }

    fun toLocale(lang: Language): Locale {
        return Locale.forLanguageTag(settingsFor(lang).tag)
    }

    /**
     * This when must cover every Language value, so a new value needs a branch here and in
     * LangText.textFor.
     */
    fun settingsFor(lang: Language): AmountFormatterFactory = when (lang) {
        Language.FRENCH                 -> frenchFormat
        Language.ENGLISH                -> englishFormat
        Language.SPANISH                -> spanishFormat
        Language.ARABIC                 -> arabicFormat
        Language.INDIAN                 -> hindiFormat
    }

    // Other names the stats screen (app/mileage3/WeatherHistoryContent.kt, SummaryCardContent.kt) calls.
    fun formatDateWithDefaults(instant: Instant, lang: Language): String = formatDate(instant, lang)
    fun formatNumber(value: Double, decimals: Int, lang: Language): String = formatMoney(value, decimals, lang)
    fun formatPercent(percent: Int, lang: Language): String = formatWithSuffix(percent, lang)
    fun formatAmount(amount: Double, lang: Language): String = formatMoney(amount, 2, lang)
    fun formatAmount(distance: Double, lang: Language, unit: DistanceUnit): String = formatDistance(distance, lang, unit)
}
