/*
 * Picks what an excellent offer stands out on: its gate results. RideEvaluator calls an offer
 * excellent only when every gate result beats its limit by the comfort ratio, so each of them
 * stands out; a stored record rebuilds its standouts from its results the same way.
 */
package app.ui

import app.offers.RuleResult

/** The gate results among these, in their order. */
fun List<RuleResult>.excellentFor(): List<RuleResult> = filter { it.kind.isGate }
