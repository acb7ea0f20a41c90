/*
 * Input is reduced to ASCII digits, and its length is compared with the region's national length;
 * an E.164 string is built only when the two match.
 */
package app.format

/**
 * Phone number helpers; only the ASCII digits 0-9 count as digits.
 */
object PhoneDigits {

    /** `ISO:callingCode:nationalDigits`. */
    val pattern = Regex(
        """^([A-Z]{2}):([1-9]\d{0,2}):([4-9]|1[0-4])$""",
    )

    fun digitsOnly(value: String): String =
        value.filter { it in '0'..'9' }

    fun hasValidLength(region: PhoneRegion, digits: String): Boolean =
        digitsOnly(digits).length == region.nationalDigits

    fun formatE164(region: PhoneRegion, digits: String): String? {
        val d = digitsOnly(digits)
        // Returns null when the digit count differs, for example 9 digits for a region expecting
        // 10.
        if (!hasValidLength(region, d)) return null
        return "+${region.callingCode}$d"
    }
}
