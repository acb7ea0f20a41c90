/*
 * Moves the bubble in a straight line between two pixel points as a ValueAnimator runs, and relays
 * out the window at each step.
 */
package app.bubble

import android.animation.ValueAnimator
import kotlin.math.roundToInt

internal class PositionAnimator(
	val controller: OverlayController,
	val startPoint: PixelPoint,
	val endPoint: PixelPoint,
) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(anim: ValueAnimator) {
		val fraction = anim.animatedFraction
		// For example, going from x 0 to 280 at fraction 0.5 gives 140.
		val x =
			(startPoint.x.toFloat() + (endPoint.x - startPoint.x) * fraction).roundToInt()
		val y =
			(startPoint.y.toFloat() + (endPoint.y - startPoint.y) * fraction).roundToInt()
		controller.point = PixelPoint(x, y)
		// Without a window the point still advances, but nothing is laid out.
		val v = controller.overlayView ?: return
		val p = controller.layoutParams
		controller.applyLayoutParams(p)
		controller.windowManager.updateViewLayout(v, p)
	}
}
