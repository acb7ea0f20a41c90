/*
 * Renders one VoteRow per PlatformVote in items, each with a click action built from viewModel,
 * the item and mode. Each action is remembered per item and rebuilt only when viewModel, mode or
 * that item instance changes, so rows keep stable callbacks.
 */
package app.onboarding

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import app.auth.ui.AuthRepository
import app.data.PlatformVote
import app.schedule.ui.VoteRow

class CountryListContent(
    val items: List<PlatformVote>,
    val viewModel: AuthRepository,
    val mode: Int
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, comp: Composer, L: Int) {
        if ((L and 0x11) == 16 && comp.skipping) {
            comp.skipToGroupEnd()
        } else {
            for (item in items) {
                // Each item gets its own replace group, so its remembered action sits in a
                // separate slot. An empty list emits no rows.
                comp.startReplaceGroup(-1633490746)
                val invalid = comp.changed(viewModel) or comp.changedInstance(item) or comp.changed(mode)
                var action = comp.rememberedValue()
                if (invalid || action === Composer.Empty) {
                    // Every mode other than 0 builds the action for mode 1
                    action = CountryAction(viewModel, item, if (mode == 0) 0 else 1)
                    comp.updateRememberedValue(action)
                }
                comp.endReplaceGroup()

                VoteRow(item, action as () -> Unit, comp, 0)
            }
        }
    }

}
