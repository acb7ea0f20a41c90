/*
 * Shows a loaded result list inside a section that collapses when tapped. ResultContent renders
 * only a Loaded state and wraps its items in a ResultSnapshot. AnimatedSection stacks the caller's
 * content and that list in one Box.
 */
package app.schedule.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun ResultContent(
    state: UiStateHolder,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyListState,
) {
    // Any state other than Loaded draws nothing.
    val result = state.value as? UiState.Loaded ?: return
    // The snapshot is rebuilt only when the Loaded result changes, not on every recomposition.
    val snapshot = remember(result) {
        ResultSnapshot(result.items.toImmutableList())
    }
    ResultList(snapshot, onRetry, listState = listState)
}

@Composable
fun AnimatedSection(
    state: UiStateHolder,
    onRetry: () -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onToggle: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Only an expanded section reacts to taps, and a tap anywhere in the box calls onToggle.
    val clickableModifier = if (expanded) {
        val onTap = remember(state, onToggle) { { _: Offset -> onToggle() } }
        modifier.pointerInput(onTap) { detectTapGestures(onTap = onTap) }
    } else modifier
    Box(
        modifier = clickableModifier,
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true,
    ) {
        // ResultContent comes second, so the list is drawn above the caller's content.
        content()
        ResultContent(state = state, onRetry = onRetry, listState = listState)
    }
}
