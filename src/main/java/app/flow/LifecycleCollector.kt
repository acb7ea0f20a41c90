package app.flow

import androidx.compose.runtime.ProduceStateScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

// Hands the collection of the flow to the lifecycle helper.
fun <T> LifecycleCollector(
    lifecycle: Lifecycle,
    flow: Flow<T>
): suspend ProduceStateScope<T>.() -> Unit = {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, StartupCollector(flow, this))
}
