/*
 * Waits 90 ms, then animates the value to 1 over 540 ms with FastOutSlowInEasing, suspending until
 * finished.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal suspend fun delayedPulse(animation: Animatable<Float, AnimationVector1D>) {
    delay(90)
    animation.animateTo(1f, animationSpec = tween(540, easing = FastOutSlowInEasing))
}
