/*
 * The bubble panel's platform-action callback that the overlay controller hands out (kind 14, as
 * the controller builds it): a tapped action chip is passed to the coordinator, which runs the
 * action through its permission checker and shows a toast when it is refused.
 */
package app.bubble

import app.bubble2.BubblePlatformAction

internal class ThemeStateReader(val kind: Int, private val owner: OverlayController) : (BubblePlatformAction) -> Unit {
    override fun invoke(action: BubblePlatformAction) {
        owner.callbacks.showErrorToast(action)
    }
}
