/*
 * Owns the floating bubble: its overlay window, an optional second Compose window at the bottom of
 * the screen, their lifecycle owners, and the Compose state they render. The bubble's place is
 * held in two forms: snapState, a side plus a vertical fraction, and point, a top-left pixel
 * offset. updatePosition turns snapState into point, and applyLayoutParams turns point into window
 * gravity and offsets, publishing the result to positionState. OverlayActions and PositionAnimator
 * drive these same fields from outside, and dismiss tears both windows down.
 */
package app.bubble

import android.animation.ValueAnimator
import android.graphics.PixelFormat.TRANSLUCENT
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity.BOTTOM
import android.view.Gravity.LEFT
import android.view.Gravity.RIGHT
import android.view.Gravity.TOP
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
import android.view.WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import app.bubble2.PanelCallbacks
import app.offer2.ReaderOwner
import app.ui.HandwritingGestures
import app.ui.theme.Dimens
import com.zenrobex.app.service.OfferReaderService
import kotlin.math.roundToInt

internal class OverlayController(
	val service: OfferReaderService,
	val callbacks: BubbleCoordinator,
) {
	val windowManager = service.getSystemService(WindowManager::class.java)

	/**
	 * Each window is kept with its lifecycle owner; the two are set and cleared together so the
	 * owner can be destroyed when its window is removed.
	 */
	var overlayView: OverlayFrame? = null
	var overlayOwner: ReaderOwner? = null
	var composeView: ComposeView? = null
	var composeOwner: ReaderOwner? = null
	var animator: ValueAnimator? = null

	/**
	 * While uiState is null, Content and ThemedContent render nothing.
	 */
	internal val uiState = mutableStateOf<ChatItem?>(value = null)
	val visibleState = mutableStateOf(value = false)
	val positionState = mutableStateOf(
		WindowPlacement(HorizontalSide.RIGHT, 0, VerticalSide.TOP, 0),
	)
	val busyState = mutableStateOf(value = false)

	/**
	 * Side plus a 0..1 vertical fraction, from which updatePosition recomputes point.
	 */
	var snapState = BubblePosition(HorizontalSide.RIGHT, 0f)
	/**
	 * Top-left pixel offset measured from the screen's left and top edges; applyLayoutParams
	 * converts it for the chosen gravity.
	 */
	var point = PixelPoint(0, 0)
	var insets = Edges(0, 0, 0, 0)
	/**
	 * Shared parameters for the bubble window, changed in place by applyLayoutParams before each
	 * updateViewLayout.
	 */
	val layoutParams =
		WindowManager.LayoutParams(
			/* w= */ WRAP_CONTENT,
			/* h= */ WRAP_CONTENT,
			/* type= */ TYPE_ACCESSIBILITY_OVERLAY,
			/* flags= */ FLAG_NOT_FOCUSABLE or FLAG_LAYOUT_IN_SCREEN or FLAG_WATCH_OUTSIDE_TOUCH,
			/* format= */ TRANSLUCENT,
		)
	/**
	 * Point held while the bottom window is open; it is cleared when that window closes or on
	 * dismiss.
	 */
	var savedPoint: PixelPoint? = null

	/**
	 * Kinds 6, 0, 1 and 2 map to invalidate, gesture start, chat open and chat back; dragging has
	 * its own handler.
	 */
	val panelCallbacks =
		PanelCallbacks(
			onInvalidate = OverlayActions(6, this),
			onGestureStart = OverlayActions(0, this),
			onChat = OverlayActions(1, this),
			onDrag = PositionUpdater(this),
			onChatBack = OverlayActions(2, this),
		)

	@Composable
	internal fun Content() {
		val chat = uiState.value ?: return
		val side = currentPosition().side
		val anchor = currentPosition().anchor
		val visible = visibleState.value
		OverlayHost.RenderChat(
			chat.status,
			side,
			anchor,
			visible,
			chat.appearance.lang,
			panelCallbacks,
			callbacks::pause,
			callbacks::resume,
			OverlayActions(3, this),
			null,
			chat.details,
			callbacks::selectProfile,
			callbacks::selectPreset,
			OverlayActions(4, this),
			ThemeStateReader(14, this),
			callbacks::resumeSchedule,
		)
	}

	@Composable
	internal fun ThemedContent(content: @Composable () -> Unit) {
		val chat = uiState.value ?: return
		ProvideLocale(chat.appearance.lang) { content() }
	}

	internal fun screenBounds(): ScreenArea {
		// From R on, bounds and bar and cutout insets come from the window metrics, whether or not
		// the bars are showing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			val metrics = windowManager.currentWindowMetrics
			val insets =
				metrics.windowInsets.getInsetsIgnoringVisibility(
					WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout(),
				)
			return ScreenArea(
				metrics.bounds.width(),
				metrics.bounds.height(),
				insets.top,
				insets.bottom,
				insets.left,
				insets.right,
			)
		}
		// Older versions take the real display size and use the insets stored by InsetsListener,
		// which stay zero until it has run.
		val metrics = DisplayMetrics()
		@Suppress("DEPRECATION") windowManager.defaultDisplay.getRealMetrics(metrics)
		val realSize = insets
		return ScreenArea(
			metrics.widthPixels,
			metrics.heightPixels,
			realSize.top,
			realSize.bottom,
			realSize.left,
			realSize.right,
		)
	}

	internal fun currentPosition(): WindowPlacement = positionState.value

	/**
	 * Cancels any animation and hides the bubble first, then removes the bottom window if there is
	 * one, and finally the bubble window; each field is nulled before removal, so a second call
	 * does nothing.
	 */
	internal fun dismiss() {
		animator?.cancel()
		setVisible(false)
		savedPoint = null
		val compose = composeView
		if (compose != null) {
			composeView = null
			composeOwner?.lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
			composeOwner = null
			windowManager.removeView(compose)
		}
		val v = overlayView ?: return
		overlayView = null
		overlayOwner?.lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
		overlayOwner = null
		windowManager.removeView(v)
	}

	internal fun panelSize(): BubbleMetrics {
		// The square touch area is the bubble plus padding on both sides, converted to pixels.
		val touchableSize = dpToPx(Dimens.bubbleSize + Dimens.bubblePadding * 2)
		return BubbleMetrics(touchableSize)
	}

	/**
	 * Rounds to the nearest pixel, for example 10 dp at density 2.75 gives 27.5, which rounds to
	 * 28.
	 */
	internal fun dpToPx(value: Float) =
		(value * service.resources.displayMetrics.density).roundToInt()

	internal fun updatePosition() {
		// Does nothing until the bubble window exists, and cancels any running animation so it
		// cannot overwrite the recomputed point.
		if (overlayView == null) return
		animator?.cancel()
		point =
			HandwritingGestures.computeOffsetForPosition(snapState, screenBounds(), panelSize())
		val v = overlayView ?: return
		val params = layoutParams
		applyLayoutParams(params)
		windowManager.updateViewLayout(v, params)
	}

	internal fun setVisible(value: Boolean) {
		visibleState.value = value
	}

	/**
	 * Picks the nearer screen corner for gravity and rewrites the offset from that corner, so the
	 * bubble keeps its spot on screen.
	 */
	internal fun applyLayoutParams(params: WindowManager.LayoutParams) {
		val pt = point
		val screen = screenBounds()
		val mets = panelSize()
		val half = mets.size / 2
		val size = mets.size
		val newSide =
			if (half + pt.x < screen.width / 2) HorizontalSide.LEFT else HorizontalSide.RIGHT
		val newAnchor =
			if (half + pt.y < screen.height / 2) VerticalSide.TOP else VerticalSide.BOTTOM
		// For example, width 1080, size 100 and x 700 give 50 + 700, which is not below 540, so
		// the side is RIGHT with x = 1080 - 700 - 100 = 280 from the right edge.
		val resolvedX = if (newSide == HorizontalSide.LEFT) pt.x else screen.width - pt.x - size
		val resolvedY = if (newAnchor == VerticalSide.TOP) pt.y else screen.height - pt.y - size
		// positionState feeds Content, so the panel sees the same side and anchor as the window.
		positionState.value = WindowPlacement(newSide, resolvedX, newAnchor, resolvedY)
		val pos = currentPosition()
		params.gravity =
			(if (pos.side == HorizontalSide.LEFT) LEFT else RIGHT) or
				(if (pos.anchor == VerticalSide.TOP) TOP else BOTTOM)
		params.x = pos.x
		params.y = pos.y
	}
}
