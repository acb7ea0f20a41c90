/*
 * Extends BubbleListener with a fixed coroutine context, taken explicitly or from the completion,
 * and tracks the intercepted continuation so releaseIntercepted can hand it back to the context's
 * interceptor.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

internal abstract class ContextualContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?,
) : BubbleListener(completion) {
    // Takes the context from the completion, if there is one
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    /**
     * Throws NullPointerException when built with neither a context nor a completion.
     */
    override val context: CoroutineContext get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing is handed back when nothing was intercepted or the intercepted continuation is
        // this object itself.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // marks the intercepted continuation as released
        this.intercepted = ReleasedContinuation
    }
}
