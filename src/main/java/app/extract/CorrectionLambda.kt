/*
 * Rebuilds a matched number with formatValue, using decimals, which must not be null, and always
 * passing afterDollar as false.
 */
package app.extract

class CorrectionLambda(
    val decimals: Int?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val match = p1 as MatchResult
        when (kind) {
            // Kind 0 adds group 3, the trailing dollar sign, back on; other kinds return only the
            // number.
            0 -> {
                return PriceTextCorrector.formatValue(decimals!!, match.groupValues[1], match.groupValues[2], afterDollar = false) + match.groupValues[3]
            }
            else -> {
                return PriceTextCorrector.formatValue(decimals!!, match.groupValues[1], match.groupValues[2], afterDollar = false)
            }
        }
    }
}
