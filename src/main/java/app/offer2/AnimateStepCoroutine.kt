/*
 * The restartable loop of LiveSessionService: start launches step in the service's scope and keeps
 * the job, so LiveSessionCollector can restart it when it is enabled but its job has ended (for
 * example after location access was lost and given back). enabled follows the mileage setting.
 */
package app.offer2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AnimateStepCoroutine(
    private val scope: CoroutineScope,
    private val step: suspend () -> Unit,
) {
    /** Whether the loop should be running. */
    @JvmField
    @Volatile
    var enabled: Boolean = false

    /** The running (or last) job of the loop; null before the first start. */
    @JvmField
    @Volatile
    var job: Job? = null

    /** Launches a new run of the loop, cancelling one that is still active. */
    fun start() {
        job?.cancel()
        job = scope.launch { step() }
    }
}
