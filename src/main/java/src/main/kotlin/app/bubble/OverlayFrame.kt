/*
 * Frame for the bubble window that runs the given action when a touch lands outside it, which the
 * window reports because of FLAG_WATCH_OUTSIDE_TOUCH.
 */
package app.bubble

import android.view.MotionEvent
import android.widget.FrameLayout
import com.zenrobex.app.service.OfferReaderService

internal class OverlayFrame(
	context: OfferReaderService,
	private val action: OverlayActions,
) : FrameLayout(context) {

	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		if (ev.actionMasked == MotionEvent.ACTION_OUTSIDE) {
			action()
			return true
		}
		return super.dispatchTouchEvent(ev)
	}
}
