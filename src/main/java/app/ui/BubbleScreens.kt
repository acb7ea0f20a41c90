/*
 * The floating bubble as the overlay window draws it: the round bubble head in the colour of the
 * session state and, while the panel is open, the bubble panel beside it, on the side facing the
 * middle of the screen and aligned to the window's vertical anchor. The head turns raw touches
 * into the controller's gestures: a tap toggles the panel, a long press hides the bubble, and a
 * drag reports its start, every step (offset from where the finger went down, in screen pixels,
 * so the moving window does not disturb it) and its end.
 */
@file:JvmName("BubbleScreens")

package app.ui

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.bubble.HorizontalSide
import app.bubble.VerticalSide
import app.bubble2.BubbleListener
import app.bubble2.BubblePlatformAction
import app.bubble2.BubbleStatus
import app.bubble2.DragDelta
import app.bubble2.DragState
import app.bubble2.PanelCallbacks
import app.bubble2.bubblePanel
import app.bubble2.statusText
import app.format.Language
import app.icons.stateColor
import app.offers.ConsentType
import app.ui.theme.Dimens
import app.ui.theme.LocalGkColors
import kotlin.math.hypot
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun BubbleOverlay(
    status: BubbleStatus,
    side: HorizontalSide,
    anchor: VerticalSide,
    visible: Boolean,
    lang: Language,
    callbacks: PanelCallbacks,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onOpenApp: () -> Unit,
    modifier: Modifier?,
    listener: BubbleListener,
    onProfileSelect: (String) -> Unit,
    onPresetSelect: (ConsentType) -> Unit,
    onPresetApply: () -> Unit,
    onPlatformAction: (BubblePlatformAction) -> Unit,
    onResumeSchedule: () -> Unit,
) {
    val panel = @Composable {
        bubblePanel(
            status, lang, onPause, onResume, onOpenApp,
            listener = listener,
            onProfileSelect = onProfileSelect,
            onPresetSelect = onPresetSelect,
            onPresetApply = onPresetApply,
            onPlatformAction = onPlatformAction,
            onResumeSchedule = onResumeSchedule,
        )
    }
    // The panel opens toward the middle of the screen: left of a bubble on the right edge, right
    // of one on the left edge.
    Row(
        modifier = modifier ?: Modifier,
        verticalAlignment = if (anchor == VerticalSide.TOP) Alignment.Top else Alignment.Bottom,
    ) {
        if (visible && side == HorizontalSide.RIGHT) {
            panel()
            Spacer(Modifier.width(8.dp))
        }
        BubbleHead(status, callbacks)
        if (visible && side == HorizontalSide.LEFT) {
            Spacer(Modifier.width(8.dp))
            panel()
        }
    }
}

/** The round bubble with its touch handling; its touch area is the bubble plus its padding. */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BubbleHead(status: BubbleStatus, callbacks: PanelCallbacks) {
    val colors = LocalGkColors.current
    val configuration = LocalViewConfiguration.current
    val drag = remember { DragState(configuration.touchSlop) }
    val scope = rememberCoroutineScope()
    val longPress = remember { arrayOfNulls<Job>(1) }
    val description = statusText(status)
    Box(
        modifier = Modifier
            .padding(Dimens.bubblePadding.dp)
            .size(Dimens.bubbleSize.dp)
            .shadow(6.dp, CircleShape)
            .clip(CircleShape)
            .background(colors.surface)
            .border(3.dp, stateColor(status.state, colors), CircleShape)
            .semantics { contentDescription = description }
            .testTag("bubble")
            .pointerInteropFilter { event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        drag.offsetX = event.rawX
                        drag.offsetY = event.rawY
                        drag.dragging = false
                        drag.consumed = false
                        // Held without moving past the slop, the press hides the bubble.
                        longPress[0] = scope.launch {
                            delay(configuration.longPressTimeoutMillis)
                            if (!drag.dragging) {
                                drag.consumed = true
                                callbacks.onGestureStart()
                            }
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - drag.offsetX
                        val dy = event.rawY - drag.offsetY
                        if (!drag.dragging && !drag.consumed && hypot(dx, dy) > drag.touchSlop) {
                            drag.dragging = true
                            drag.first = true
                            longPress[0]?.cancel()
                        }
                        if (drag.dragging) {
                            val step = DragDelta(dx, dy, drag.first)
                            drag.first = false
                            if (step.first) callbacks.onChat()
                            callbacks.onDrag(step.dx, step.dy)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        longPress[0]?.cancel()
                        if (drag.dragging) callbacks.onChatBack() else if (!drag.consumed) callbacks.onInvalidate()
                        drag.dragging = false
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        longPress[0]?.cancel()
                        if (drag.dragging) callbacks.onChatBack()
                        drag.dragging = false
                    }
                }
                true
            },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .size((Dimens.bubbleSize / 3).dp)
                .clip(CircleShape)
                .background(stateColor(status.state, colors)),
        )
    }
}
