/*
 * Waits 120 ms, then animates the value to 1 over 740 ms with FastOutSlowInEasing, suspending the
 * caller until both are done.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal suspend fun pulseDelay(animation: Animatable<Float, AnimationVector1D>) {
    delay(120)
    animation.animateTo(
        1f,
        animationSpec = tween(740, easing = FastOutSlowInEasing),
    )
}
