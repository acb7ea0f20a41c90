/*
 * Holds per-country settings: status, distance unit, legal policy id and rule defaults, checked
 * when constructed.
 */
package app.offers

data class CountrySettings @JvmOverloads constructor(
    val code: Country,
    val status: CountryStatus,
    val distanceUnit: DistanceUnit,
    val legalPolicyId: String = "law25",
    /** Default values configurable by country. */
    val ruleDefaults: RuleDefaultValues = RuleDefaultValues.DEFAULTS,
) {
    init {
        // A blank or whitespace-only policy id makes construction throw IllegalArgumentException.
        require(legalPolicyId.isNotBlank()) { "Legal policy of $code is required" }
    }

    /** The country these settings are for, as the country picker names it (CountryAvailability). */
    val country: Country get() = code
}
