/*
 * Runs for as long as a lifecycle attachment lasts. It can keep a font scale holder in sync, then
 * runs the recomposer work on the recomposer's context. On exit, whether normal, failing or
 * cancelled, it stops the sync and detaches the observer that launched it.
 */
package app.offer

import android.view.View
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LifecycleAttachJob(
    private val holderRef: Ref.ObjectRef<FontScaleHolder?>,
    private val recomposer: S.w0_2,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleStateObserver,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var fontScaleJob: Job? = null
        try {
            val fontScaleHolder = holderRef.element
            // With no holder in the reference, no font scale sync is started.
            if (fontScaleHolder != null) {
                val fontScaleFlow = FontScaleFlows.of(view.context.applicationContext)
                // The current value is written before collection starts, so the holder is correct
                // even before the first emission.
                fontScaleHolder.scaleFactor.setValue(fontScaleFlow.value)
                fontScaleJob = scope.launch(block = FontScaleSyncJob(fontScaleFlow, fontScaleHolder))
            } else {
                fontScaleJob = null
            }
            // Runs the recomposer in its effect context with the caller's frame clock.
            val recomposeBlock = S.v0_2(recomposer, null)
            val frameClock = S.b_2.q(coroutineContext)
            withContext(recomposer.a, S.t0_2(recomposer, recomposeBlock, frameClock, null))
        } finally {
            fontScaleJob?.cancel(null)
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
