/*
 * Parses base-10 text into unsigned integers and returns null instead of throwing for empty input,
 * a lone or non-plus sign, any non-digit character, or a value too large for the type. Digits
 * build up in a signed type read as unsigned, and overflow is caught in two stages: a limit check
 * before multiplying and a wrap check after adding.
 */
package app.ui

import app.format.TicketDto

fun newName(name: String): TicketDto =
    TicketDto(name)

fun String.toUIntOrNull(): UInt? {
    ByteValues.checkRadix(10)
    val length = this.length
    if (length == 0) {
        return null
    }
    val limitForMaxRadix = -1
    var start = 0
    val char = this.get(0)
    // Any first character below '0' ends parsing unless it is a '+' with more text after it: "+7"
    // parses, while "+" and "-7" give null.
    if (char < '0') {
        if (length == 1 || char != '+') {
            return null
        }
        start = 1
    }
    var limit = 119304647
    var result = 0
    while (start < length) {
        val digit = Character.digit(this.get(start).code, 10)
        if (digit < 0) {
            return null
        }
        if (java.lang.Integer.compareUnsigned(result, limit) > 0) {
            if (limit == 119304647) {
                // Once the first threshold is passed, the bound becomes unsigned all-ones divided
                // by ten, 429496729. A larger running value would overflow when multiplied by ten.
                limit = java.lang.Integer.divideUnsigned(limitForMaxRadix, 10)
                if (java.lang.Integer.compareUnsigned(result, limit) > 0) {
                    return null
                }
            } else {
                return null
            }
        }
        val scaled = result * 10
        result = scaled + digit
        // Wrapped past the unsigned range
        if (java.lang.Integer.compareUnsigned(result, scaled) < 0) {
            return null
        }
        ++start
    }
    return result.toUInt()
}

fun String.toULongOrNull(): ULong? {
    ByteValues.checkRadix(10)
    val length = this.length
    if (length == 0) {
        return null
    }
    var start = 0
    val char = this.get(0)
    if (char < '0') {
        if (length == 1 || char != '+') {
            return null
        }
        start = 1
    }
    var limit = 512409557603043100L
    val radix = 10L
    var result = 0L
    while (start < length) {
        val digit = Character.digit(this.get(start).code, 10)
        if (digit < 0) {
            return null
        }
        if (java.lang.Long.compareUnsigned(result, limit) > 0) {
            if (limit == 512409557603043100L) {
                // From here the bound is 1844674407370955161, the unsigned Long maximum divided by
                // ten.
                limit = java.lang.Long.divideUnsigned(-1L, radix)
                if (java.lang.Long.compareUnsigned(result, limit) > 0) {
                    return null
                }
            } else {
                return null
            }
        }
        val scaled = result * radix
        result = scaled + (digit.toLong() and 4294967295L)
        // Wrapped past the unsigned range
        if (java.lang.Long.compareUnsigned(result, scaled) < 0) {
            return null
        }
        ++start
    }
    return result.toULong()
}
