/*
 * Waits five seconds, then clears the profile notice only if it still equals target, keeping any
 * newer notice.
 */
package app.rules

import app.gk.state.DeletedProfile
import app.gk.state.GkViewModel
import kotlinx.coroutines.delay

internal suspend fun clearTargetJob(viewModel: GkViewModel, target: DeletedProfile) {
    delay(5_000L)
    if (viewModel.getProfileNotice.value == target) {
        viewModel.getProfileNotice.value = null
    }
}
