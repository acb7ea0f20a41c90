/*
 * Bundles a suggested profile, its optional simulation result, and a conflict flag that defaults
 * to false.
 */
package app.location2

import app.simulate.SimulationResult
import app.simulate.SuggestedProfile

data class SuggestionResult(
    val suggested: SuggestedProfile,
    val simulation: SimulationResult?,
    val manualBecauseOfConflict: Boolean = false,
)
