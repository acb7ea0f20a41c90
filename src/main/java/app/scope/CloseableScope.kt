/*
 * Serves the given context through E(); close() hands it to B_2.g with null.
 */
package app.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableScope(override val coroutineContext : CoroutineContext) : AutoCloseable, CoroutineScope
{
    override fun close()
    {
        coroutineContext.cancel(null)
    }
}
