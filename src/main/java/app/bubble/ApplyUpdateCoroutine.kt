/*
 * Launches a store update that switches the stored decision policy to the given preset (the
 * bubble's preset picker).
 */
package app.bubble

import app.offers.ConsentType
import app.schedule.ui.toDataSettings
import app.schedule.ui.toDomainSettings
import kotlinx.coroutines.launch

internal fun BubbleCoordinator.applyUpdate(update: ConsentType) {
    scope.launch {
        store.emitState {
            it.copy(policy = it.policy.toDomainSettings().withPreset(update).toDataSettings())
        }
    }
}
