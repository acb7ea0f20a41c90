/*
 * Converts a Long that holds an unsigned 64-bit value to a Double or to a string in a given radix,
 * without using unsigned types.
 */
package app.schedule.ui

fun unsignedLongToDouble(x: Long): Double {
    // hi keeps the top 53 bits, which a Double holds exactly; for x = -1, hi = 2^53−1 and lo =
    // 2047, and the sum rounds to 2^64.
    val hi = (x ushr 11).toDouble()
    val lo = (x and 0x7ffL).toDouble()
    return hi * 2048.0 + lo
}

const val ZERO: Int = 0

fun unsignedLongToString(radix: Int, x: Long): String {
    if (x >= 0L) {
        return x.toString(radix)
    }

    val divisor = radix.toLong()

    // Divide the halved value so the signed division cannot overflow, then correct the remainder.
    var quotient = ((x ushr 1) / divisor) shl 1
    // Example with x = -1 and radix 10: the quotient is 1844674407370955160 and the remainder is
    // 15, so one correction step gives 1844674407370955161 and 5, producing
    // "18446744073709551615".
    var remainder = x - quotient * divisor
    if (remainder >= divisor) {
        remainder -= divisor
        quotient += 1L
    }

    val quotientStr = quotient.toString(radix)
    val remainderStr = remainder.toString(radix)

    return quotientStr + remainderStr
}
