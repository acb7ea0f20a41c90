/*
 * Serves the given context through E(); close() hands it to B_2.g with null.
 */
package app.scope

import Q5.h_2
import l6.B_2
import l6.z_2

class CloseableScope(val coroutineContext : h_2) : AutoCloseable, z_2
{
    override fun E() : h_2 = coroutineContext

    override fun close()
    {
        B_2.g(coroutineContext, null)
    }
}
