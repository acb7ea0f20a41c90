/*
 * A context-only singleton of the bubble (ServiceProvider2 id 57), which names it BubbleWindow;
 * in the tree BubbleWindow is the overlay controller that BubbleCoordinator builds per service
 * (src/main/kotlin/app/bubble/OverlayController.kt), which a context alone cannot build. It keeps
 * the application context; nothing in the tree reads a member of it yet.
 */
package app.bubble

import android.content.Context

class OverlayWindows(val context: Context)
