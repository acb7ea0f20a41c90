package j6

import G4.H3_2
import G4.I3_2
import G4.T2_2
import i6.l_2

/**
 * Represents an amount of time. The raw value holds the amount shifted left by one bit;
 * the lowest bit is 1 for milliseconds and 0 for nanoseconds.
 */
@kotlin.jvm.JvmInline
public value class a_2(val f: Long) : Comparable<a_2> {
    /**
     * Compares this duration with the specified [other] duration for order.
     * @return zero or positive number if this duration is equal to or longer than the specified other duration, or a negative number if it's shorter.
     */
    override operator fun compareTo(other: a_2): Int = c(this.f, other.f)

    /**
     * Builds a readable string such as "1d 2h 3m 4.5s" from the largest nonzero component down to
     * the smallest.
     */
    override fun toString(): String {
        var l = f
        if (l == 0L) return "0s"
        if (l == g) return "Infinity"
        if (l == h) return "-Infinity"

        var negative = false
        if (l < 0) {
            negative = true
            // The magnitude is formatted after negation; the sign is added back only as a leading
            // '-'.
            l = h(l)
        }

        val days = g(l, c_2.DAYS)
        val hours = if (e(l)) 0 else (g(l, c_2.HOURS) % 24).toInt()
        val minutes = if (e(l)) 0 else (g(l, c_2.MINUTES) % 60).toInt()
        val seconds = if (e(l)) 0 else (g(l, c_2.SECONDS) % 60).toInt()
        val nanoseconds = d(l)

        val isoString = buildString {
            if (negative) append('-')

            var hasDays = days != 0L
            var hasHours = hours != 0
            var hasMinutes = minutes != 0
            val hasSeconds = seconds != 0 || nanoseconds != 0

            var components = 0
            if (hasDays) {
                append(days).append('d')
                components++
            }

            // A zero hour is still printed when it sits between days and a later component, giving
            // "1d 0h 5m" instead of "1d 5m".
            if (hasHours || (hasDays && (hasMinutes || hasSeconds))) {
                if (components++ > 0) append(' ')
                append(hours).append('h')
            }

            // Likewise, one hour and thirty seconds prints as "1h 0m 30s".
            if (hasMinutes || (hasSeconds && (hasHours || hasDays))) {
                if (components++ > 0) append(' ')
                append(minutes).append('m')
            }

            if (hasSeconds) {
                if (components++ > 0) append(' ')
                // With a larger component present, seconds get a nine-digit nanosecond fraction;
                // otherwise the unit is chosen by size, so 1,500,000 ns prints as "1.5ms".
                if (seconds != 0 || hasDays || hasHours || hasMinutes) {
                    b(this, seconds, nanoseconds, 9, "s", false)
                } else if (nanoseconds >= 1_000_000) {
                    b(this, nanoseconds / 1_000_000, nanoseconds % 1_000_000, 6, "ms", false)
                } else if (nanoseconds >= 1_000) {
                    b(this, nanoseconds / 1_000, nanoseconds % 1_000, 3, "us", false)
                } else {
                    append(nanoseconds).append("ns")
                }
            }
            // Index 1 is just after '-', so a negative result with several components becomes
            // "-(1h 0m 30s)", while a single component stays "-30s".
            if (negative && components > 1) { insert(1, '(').append(')') }
        }
        return isoString
    }

    public companion object {
        val i: Int = 0

        /** Raw value of the positive infinite duration. */
        val g: Long = H3_2.b(4611686018427387903L)

        /** Raw value of the negative infinite duration. */
        val h: Long = H3_2.b(-4611686018427387903L)

        /** Builds a raw value from whole milliseconds plus nanoseconds, falling back to milliseconds when nanoseconds would overflow. */
        fun a(millis: Long, nanos: Long): Long {
            // Worked case: millis 2 and nanos 3,500,000 give nanosAsMillis 3, totalMillis 5, and a
            // raw amount of 5,500,000 nanoseconds.
            val nanosPerMilli = 1000000L
            val nanosAsMillis = nanos / nanosPerMilli
            val totalMillis = millis + nanosAsMillis
            if (-4611686018426L <= totalMillis && totalMillis < 4611686018427L) {
                return H3_2.d(totalMillis * nanosPerMilli + (nanos - nanosAsMillis * nanosPerMilli))
            }
            // Out of range, the sub-millisecond remainder of nanos is dropped and only totalMillis
            // is kept.
            return H3_2.b(T2_2.e(totalMillis, -4611686018427387903L, 4611686018427387903L))
        }

        /** Appends "whole.fraction" and the unit; trailing zeros of the fraction are cut, keeping at least groups of three digits once three or more remain. */
        fun b(builder: StringBuilder, whole: Int, fractional: Int, fractionalSize: Int, unit: String, skipZeros: Boolean) {
            builder.append(whole)
            if (fractional != 0) {
                builder.append('.')
                val fracString = l_2.J(fractionalSize, fractional.toString())
                // Counts digits up to and including the last nonzero one; for "500000" this is 1,
                // so "1.5ms" results.
                val nonZeroDigits = fracString.indexOfLast { it != '0' } + 1
                if (!skipZeros && nonZeroDigits < 3) {
                    builder.append(fracString, 0, nonZeroDigits)
                } else {
                    // Rounds the kept length up to a multiple of three, so "123400" keeps all six
                    // digits because four nonzero positions become six.
                    val resolution = (nonZeroDigits + 2) / 3 * 3
                    builder.append(fracString, 0, resolution)
                }
            }
            builder.append(unit)
        }

        /** Compares two raw values, taking their units into account when both have the same sign. */
        fun c(value: Long, other: Long): Int {
            // A nonnegative xor means both values have the same sign, and a set low bit means
            // their units differ.
            val diff = value xor other
            if (diff >= 0L && (diff.toInt() and 1) != 0) {
                // Same sign but different units: the millisecond-unit value counts as longer when
                // positive and as shorter when negative.
                val unitDiff = (value.toInt() and 1) - (other.toInt() and 1)
                if (value < 0L) {
                    return -unitDiff
                }
                return unitDiff
            }
            if (value < other) {
                return -1
            }
            if (value == other) {
                return 0
            }
            return 1
        }

        /** Nanoseconds within the current second of a raw value. */
        fun d(value: Long): Int {
            if (e(value)) {
                return 0
            }
            if ((value.toInt() and 1) == 1) {
                // For a millisecond amount of 2500, this yields 500 × 1,000,000 = 500,000,000
                // nanoseconds.
                return ((value shr 1) % 1000 * 1000000).toInt()
            }
            return ((value shr 1) % 1000000000).toInt()
        }

        fun e(value: Long): Boolean = value == g || value == h

        /** Adds two raw values. */
        fun f(value: Long, other: Long): Long {
            if (e(value)) {
                // Two infinities of opposite sign have opposite sign bits in their raw values,
                // which the xor detects.
                if (e(other) && (other xor value) < 0L) {
                    throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
                }
                return value
            }
            if (e(other)) {
                return other
            }
            val unitBit = value.toInt() and 1
            if (unitBit == (other.toInt() and 1)) {
                val sum = (value shr 1) + (other shr 1)
                if (unitBit == 0) {
                    // A nanosecond sum beyond this range is divided by 1,000,000 and kept as
                    // milliseconds, losing the sub-millisecond part.
                    if (-4611686018426999999L <= sum && sum < 4611686018427000000L) {
                        return H3_2.d(sum)
                    }
                    return H3_2.b(sum / 1000000)
                }
                return H3_2.c(sum)
            }
            if (unitBit == 1) {
                // Mixed units go through a with the millisecond amount first and the nanosecond
                // amount second, whichever operand holds each.
                return a(value shr 1, other shr 1)
            }
            return a(other shr 1, value shr 1)
        }

        /** Converts a raw value to whole units of [unit]; infinite values map to the Long bounds. */
        fun g(value: Long, unit: c_2): Long {
            if (value == g) {
                return Long.MAX_VALUE
            }
            if (value == h) {
                return Long.MIN_VALUE
            }
            // The stored amount is the raw value shifted right by one, read as nanoseconds when
            // the low bit is 0 and as milliseconds when it is 1.
            return I3_2.b(value shr 1, if ((value.toInt() and 1) == 0) c_2.NANOSECONDS else c_2.MILLISECONDS, unit)
        }

        /** Negates a raw value, keeping its unit bit. */
        fun h(value: Long): Long = (-(value shr 1) shl 1) + (value.toInt() and 1)
    }
}
