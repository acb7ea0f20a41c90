/*
 * Looks up plan prices by billing period and converts packed int pairs into packed float pairs bit
 * by bit.
 */
package app.ui

import app.offers.BillingPeriod
import app.offers.PlanType

/**
 * Price in minor units: 0 for FREE, 999 for SOLO; other plans cost 15900 when billed annually, 1999 otherwise.
 */
fun priceCents(plan: PlanType, period: BillingPeriod): Long = when (plan) {
    PlanType.FREE -> 0L
    PlanType.SOLO -> Math.round(999.0)
    else -> if (period == BillingPeriod.ANNUAL)
        Math.round(15900.0)
    else
        Math.round(1998.9999999999998)
}

/**
 * Converts two ints packed into a long into the same values packed as two floats.
 */
fun intPairToFloatPair(packed: Long): Long {
    // Example: a packed value of 0x0000000300000005 yields the bits of 3.0f in the high half and
    // 5.0f in the low half.
    val high = (packed shr 32).toInt().toFloat().toRawBits().toLong()
    // Masking the low float's bits to 32 bits stops a negative value's sign extension from
    // overwriting the high half.
    return ((packed and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}
