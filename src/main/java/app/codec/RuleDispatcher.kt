/*
 * Receives every schedule update the bubble coordinator computes (the profile in force and
 * whether the switch was automatic), before the update reaches the bubble; the reader service
 * hands it the rule profile to evaluate offers with.
 */
package app.codec

import app.offer2.ScheduleUpdate

internal fun interface RuleDispatcher {
    fun dispatch(update: ScheduleUpdate)
}
