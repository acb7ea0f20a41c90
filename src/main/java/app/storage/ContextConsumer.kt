/*
 * Context callback whose invoke ignores its argument and returns Unit.
 */
package app.storage

import android.content.Context

object ContextConsumer : (Context) -> Unit { override fun invoke(context: Context) {} }
