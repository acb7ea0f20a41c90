/*
 * Builds a label from the region followed by its plus-prefixed calling code.
 */
package app.format

/** Calling code and national number length of one region. */
data class PhoneRegion(
    val region: String,
    val callingCode: String,
    val nationalDigits: Int,
) {
    fun label(): String = "$region +$callingCode"
}
