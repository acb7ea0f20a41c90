/*
 * Reacts to a switch change. A disabled state is only switched on, and suppressed motion stops
 * everything else. Otherwise a reset is launched and, if the enabled state changed, three phases
 * restart from 0 and animate concurrently in the receiver scope.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.switchSequence(
    motionSuppressed: Boolean,
    enabledChanged: Boolean,
    firstPhase: Animatable<Float, AnimationVector1D>,
    secondPhase: Animatable<Float, AnimationVector1D>,
    thirdPhase: Animatable<Float, AnimationVector1D>,
    enabled: MutableState<Boolean>,
    executeToggle: Animatable<Float, AnimationVector1D>,
) {
    if (!enabled.value) {
        enabled.value = true
        return
    }

    if (motionSuppressed) return

    launch {
        resetState(executeToggle)
    }

    if (!enabledChanged) return

    // All phases are snapped before any launch, so each starts from 0 even though their delays
    // differ.
    firstPhase.snapTo(0f)
    secondPhase.snapTo(0f)
    thirdPhase.snapTo(0f)
    launch { animateStep(firstPhase) }
    launch { pulseDelay(secondPhase) }
    launch { delayedPulse(thirdPhase) }
}
