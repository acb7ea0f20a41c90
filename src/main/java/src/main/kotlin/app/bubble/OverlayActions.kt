/*
 * Runs one of several overlay reactions on an OverlayController, chosen by the integer kind given
 * at construction, so one class serves as every zero-argument callback the controller hands out.
 * Each branch reads and writes the controller's shared state directly: visibility, the bubble
 * point, the running animator and the optional bottom Compose window with its lifecycle owner.
 * Kind 1 opens that window and remembers the point. Kind 2 tears it down and then either clears
 * the busy flag or snaps the bubble to the nearer side, persisting and animating the new position.
 */
package app.bubble

import android.animation.ValueAnimator
import android.graphics.PixelFormat.TRANSLUCENT
import android.view.Gravity.BOTTOM
import android.view.Gravity.CENTER_HORIZONTAL
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.offer2.ReaderOwner
import app.ui.computeAvailableSpace
import app.ui.computeOffsetForPosition
import app.ui.theme.Dimens
import kotlinx.coroutines.launch
import ui.DismissTargets

/** Overlay callbacks, selected by [kind]. */
internal class OverlayActions(val kind: Int, private val owner: OverlayController) : () -> Unit {
	override fun invoke() {
		val owner = owner
		when (kind) {
			// Kind 0 hides the bubble and reports the end of the interaction to the coordinator.
			0 -> {
				owner.setVisible(false)
				owner.callbacks.reset()
			}

			1 -> {
				// Stopping any snap animation first keeps it from moving the bubble after the
				// point has been saved.
				owner.animator?.cancel()
				owner.setVisible(false)
				owner.savedPoint = owner.point
				// The window is created only once; a repeated call while it is showing only hides
				// the bubble and saves the point again.
				if (owner.composeView == null) {
					val topOwner = ReaderOwner()
					// State must be restored before the lifecycle reaches STARTED, because the
					// saved-state controller refuses a restore after that.
					topOwner.savedStateController.performRestore(null)
					topOwner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED

					val overlayCompose = ComposeView(owner.service)
					overlayCompose.setViewTreeLifecycleOwner(topOwner)
					overlayCompose.setViewTreeSavedStateRegistryOwner(topOwner)
					overlayCompose.setContent { owner.ThemedContent { DismissTargets.DismissTarget(owner.busyState.value, null) } }

					val screen = owner.screenBounds()
					val topParams = WindowManager.LayoutParams(
						/* w= */ WRAP_CONTENT,
						/* h= */ WRAP_CONTENT,
						/* type= */ TYPE_ACCESSIBILITY_OVERLAY,
						/* flags= */ FLAG_NOT_TOUCHABLE or FLAG_NOT_FOCUSABLE or FLAG_LAYOUT_IN_SCREEN,
						/* format= */ TRANSLUCENT,
					)
					topParams.gravity = BOTTOM or CENTER_HORIZONTAL
					// Offset up from the bottom edge, for example a 24 px margin plus a 48 px
					// bottom inset gives y = 72.
					topParams.y = owner.dpToPx(Dimens.targetBottomMargin) + screen.bottomInset
					owner.windowManager.addView(overlayCompose, topParams)
					owner.composeView = overlayCompose
					owner.composeOwner = topOwner
				}
			}

			2 -> {
				owner.savedPoint = null
				owner.composeView?.let {
					// The field is cleared before removeView so that a later kind 1 builds a fresh
					// window.
					owner.composeView = null
					owner.composeOwner?.lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
					owner.composeOwner = null
					owner.windowManager.removeView(it)
				}
				// While busy, the bubble is not snapped; only the flag is cleared and the
				// interaction ended.
				if (owner.busyState.value) {
					owner.busyState.value = false
					owner.callbacks.reset()
				} else {
					val screen = owner.screenBounds()
					val mets = owner.panelSize()
					val pt = owner.point
					val newSide =
						if (mets.size / 2 + pt.x < screen.width / 2) HorizontalSide.LEFT else HorizontalSide.RIGHT
					val maxSpace = computeAvailableSpace(screen, mets)
					val newAnchor =
						if (maxSpace == 0) 0f else ((pt.y - screen.topInset) / maxSpace.toFloat()).coerceIn(0f, 1f)
					val newPos = BubblePosition(newSide, newAnchor)
					owner.snapState = newPos
					owner.callbacks.position = newPos
					// Saving runs on the coordinator's scope so this handler does not wait for
					// storage.
					owner.callbacks.scope.launch {
						owner.callbacks.positions.save(newPos)
					}
					// snapState is assigned above first because the target offset is computed from
					// it.
					val target = computeOffsetForPosition(owner.snapState, screen, mets)
					val startPoint = owner.point
					owner.animator?.cancel()
					owner.animator = ValueAnimator.ofFloat(0f, 1f).apply {
						duration = owner.service.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
						addUpdateListener(PositionAnimator(owner, startPoint, target))
						start()
					}
				}
			}

			3 -> {
				owner.setVisible(false)
				// Kinds 3 and 4 hide the bubble before handing a fixed target string to
				// openUri.
				owner.callbacks.openUri("zenrobex://dashboard")
			}

			4 -> {
				owner.setVisible(false)
				owner.callbacks.openUri("zenrobex://paywall")
			}

			5 -> {
				owner.setVisible(false)
			}

			else -> {
				// Any other kind, including 6 used as onInvalidate, toggles visibility.
				owner.setVisible(!owner.visibleState.value)
			}
		}
	}
}
