/*
 * Calls RuleScreens.EmptyRulesMessage, SupportHomeScreens.emptyState or
 * SupportHomeScreens.loadingState by kind, with b_2.z(1) and the first argument; the second
 * argument is never read.
 */
package app.rules

import S.b_2
import S.o_2
import app.schedule.ui.SupportHomeScreens

class DispatchAction(@Suppress("UNUSED_PARAMETER") unused: Int, private val kind: Int) : (Any?, Any?) -> Unit {
    /**
     * The no-argument form uses kind 1, the branch that does nothing.
     */
    constructor() : this(0, 1)

            override fun invoke(p1: Any?, p2: Any?) {
        when (this.kind) {
            0 -> RuleScreens.EmptyRulesMessage(b_2.z(1), p1 as o_2)
            1 -> {} // both arguments are ignored
            2 -> SupportHomeScreens.emptyState(b_2.z(1), p1 as o_2)
            else -> SupportHomeScreens.loadingState(b_2.z(1), p1 as o_2)
        }
    }
}
