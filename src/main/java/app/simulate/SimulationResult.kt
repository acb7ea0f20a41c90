package app.simulate

/**
 * Simulator.compareHistory's answer: how many offers the history covers, how many were replayed,
 * and the replay totals under the candidate and the current profile.
 */
data class SimulationResult(
    val totalOffers: Int,
    val replayedOffers: Int,
    val candidate: SimulationStats,
    val current: SimulationStats,
)
