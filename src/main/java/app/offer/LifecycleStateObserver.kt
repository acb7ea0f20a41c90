/*
 * Drives a recomposer from lifecycle events. Creation starts the attach job. Start opens the
 * continuation latch once and, if stop had set flag s, clears it and resumes the continuation that
 * u returns. Stop sets s, and destroy calls t. The attach job removes this observer again when it
 * ends.
 */
package app.offer

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class LifecycleStateObserver(
    private val scope: CoroutineScope,
    private val continuationQueue: ContinuationQueue?,
    private val recomposer: S.w0_2,
    private val holderRef: Ref.ObjectRef<FontScaleHolder?>,
    private val view: View,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        var continuation: CancellableContinuation<Unit>? = null
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // UNDISPATCHED runs the attach job on this thread up to its first suspension, so
                // its try block is entered before this callback returns and its finally will later
                // remove this observer.
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = LifecycleAttachJob(holderRef, recomposer, source, this, view),
                )
            }

            Lifecycle.Event.ON_START -> {
                if (continuationQueue != null) {
                    val latch = continuationQueue.latch
                    synchronized(latch.c) {
                        val isOpen = synchronized(latch.c) { latch.b }
                        if (!isOpen) {
                            // Swap the waiter lists, open the latch and resume everyone who was waiting.
                            val awaiters = latch.d
                            // After the swap, d holds the spare list, and the drained list,
                            // cleared below, becomes the spare in e, so no list is allocated.
                            latch.d = latch.e
                            latch.e = awaiters
                            // b stays true afterwards, so later ON_START events skip this block.
                            latch.b = true
                            for (index in 0 until awaiters.size) {
                                awaiters[index].resume(Unit)
                            }
                            awaiters.clear()
                        }
                    }
                }
                val recomposerState = recomposer
                synchronized(recomposerState.b) {
                    if (recomposerState.s) {
                        recomposerState.s = false
                        continuation = recomposerState.u()
                    }
                }
                // The continuation is resumed outside the recomposer lock; it stays null unless s
                // was set when the lock was taken.
                continuation?.resume(Unit)
            }

            Lifecycle.Event.ON_STOP -> {
                val recomposerState = recomposer
                synchronized(recomposerState.b) {
                    recomposerState.s = true
                }
            }

            Lifecycle.Event.ON_DESTROY -> recomposer.t()
            else -> Unit
        }
    }
}
