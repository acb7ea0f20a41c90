/*
 * Which policy entry decided a live action: the Excellent override or the action for the Good,
 * Consider or Bad verdict (see DecisionPolicy.resolve).
 */
package app.offers

/** Reason of a [LiveDecision]. */
enum class AutoMode {
    EXCELLENT,
    GOOD,
    CONSIDER,
    BAD,
}
