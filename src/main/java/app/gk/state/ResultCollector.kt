/*
 * Sends the distance unit to the settings endpoint in a new coroutine of the receiver scope.
 */
package app.gk.state

import app.data.ApiClient
import app.offers.DistanceUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.resultCollector(
    repository: ApiClient,
    unit: DistanceUnit,
) {
    // The function returns at once without waiting for the update.
    launch {
        // Failures are ignored
        runCatching { repository.setUnitPreference(unit) }
    }
}
