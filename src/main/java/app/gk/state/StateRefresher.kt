/*
 * Replaces planState with whatever the repository loads for the given flag.
 */
package app.gk.state

import app.data.plans.PlanRepository

internal suspend fun GkViewModel.stateRefresher(repository: PlanRepository, flag: Boolean) {
    catalogState.value = repository.fetchPlans(flag)
}
