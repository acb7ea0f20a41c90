/*
 * Keeps a shared Ref in step with lifecycle events, so any holder of the same Ref sees the
 * callback's latest result or null.
 */
package app.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import kotlin.jvm.internal.Ref

class LifecycleObserver(
    val target: LifecycleResumePauseEffectScope,
    val ref: Ref.ObjectRef<LifecyclePauseOrDisposeEffectResult?>,
    val callback: (LifecycleResumePauseEffectScope) -> LifecyclePauseOrDisposeEffectResult?
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Event ordinal 2 stores the callback's result, ordinal 3 clears it.
        when (event.ordinal) {
            // In the library's declaration order ordinal 2 is ON_RESUME and ordinal 3 is ON_PAUSE;
            // other events change nothing.
            2 -> {
                ref.element = callback.invoke(target)
            }
            3 -> {
                val effectResult = ref.element
                effectResult?.runPauseOrOnDisposeEffect()
                ref.element = null
            }
            else -> return
        }
    }
}
