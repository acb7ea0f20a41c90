/*
 * The decision-policy presets, in the order the preset selector shows them: the advisor only
 * asks, auto accepts Good and declines Bad, custom keeps actions the user set one by one.
 */
package app.offers

/** Preset of a [DecisionPolicy]. */
enum class ConsentType {
    ADVISOR,
    AUTO,
    CUSTOM,
    ;

    companion object {
        /** Every preset in selector order; a selected index maps back through this list. */
        val all: List<ConsentType> = entries
    }
}
