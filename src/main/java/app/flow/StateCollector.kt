package app.flow

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow into the produced state after the context switch.
fun <T> StateCollector(
    flow: Flow<T>,
    state: ProduceStateScope<T>
): suspend CoroutineScope.() -> Unit = {
    flow.collect { state.value = it }
}
