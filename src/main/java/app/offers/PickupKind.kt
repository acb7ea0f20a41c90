/*
 * The measurement a criterion could not get from the offer: a distance or a duration.
 */
package app.offers

/** What was missing for an UNKNOWN criterion ([RuleResult.limitUnit]). */
enum class PickupKind {
    DISTANCE,
    DURATION,
}
