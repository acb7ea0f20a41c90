/*
 * Merges a window's stable insets with the display cutout's safe insets, taking the larger value
 * on each edge, and stores the result on the controller, where screenBounds reads it before R.
 */
package app.bubble

import android.os.Build
import android.view.View
import android.view.WindowInsets
import kotlin.math.max

internal class InsetsListener(private val controller: OverlayController) :
	View.OnApplyWindowInsetsListener {
	override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
		// Before P there is no cutout API, so cutouts count as zero.
		val raw =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				insets.displayCutout?.let {
					Edges(
						it.safeInsetLeft,
						it.safeInsetTop,
						it.safeInsetRight,
						it.safeInsetBottom
					)
				} ?: Edges(0, 0, 0, 0)
			} else {
				Edges(0, 0, 0, 0)
			}
		val combined =
			Edges(
				max(insets.stableInsetLeft, raw.left),
				max(insets.stableInsetTop, raw.top),
				max(insets.stableInsetRight, raw.right),
				max(insets.stableInsetBottom, raw.bottom),
			)
		// Only a changed value is stored and followed by a posted task; the insets are always
		// returned unconsumed.
		if (combined != controller.insets) {
			controller.insets = combined
			view.post(ManagerStateCollector(12, controller))
		}
		return insets
	}
}
