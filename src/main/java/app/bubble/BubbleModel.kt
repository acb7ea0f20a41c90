package app.bubble

import app.bubble2.BubbleListener
import app.bubble2.BubbleStatus
import app.offer2.OverlayAppearance

/** Fully composed bubble presentation. */
data class BubbleModel(
    val status: BubbleStatus,
    val appearance: OverlayAppearance,
    val controls: BubbleListener,
)
