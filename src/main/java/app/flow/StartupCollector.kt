/*
 * Builds the suspend block that feeds a flow into produced Compose state: it collects directly
 * through O0_2(state, 2) when the context equals the empty one, otherwise it runs StateCollector
 * inside withContext.
 */
package app.flow

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

// Collects in place for the empty context, otherwise switches context first.
fun <T> StartupCollector(
    flow: Flow<T>,
    state: ProduceStateScope<T>
): suspend CoroutineScope.() -> Unit = {
    val context = EmptyCoroutineContext
    if (context == EmptyCoroutineContext) {
        flow.collect { state.value = it }
    } else {
        withContext(context, StateCollector(flow, state))
    }
}
