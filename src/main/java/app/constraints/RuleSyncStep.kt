/*
 * The collector at the end of the view model's debounced streams (DelayedFetchTask builds it as
 * RuleSyncStep(17, controller, ruleSync), DelayedSummaryTask as RuleSyncStep(16, controller,
 * client)): each value that reaches it is a settled change to send. Kind 17 pushes the rule set
 * through the rule sync, kind 16 sends the platform choice through the client. Its compiled frames
 * show the steps: fetch (kind 17), uploadRules and execute (kind 16).
 */
package app.constraints

import app.data.ApiClient
import app.gk.state.GkViewModel
import app.gk.state.RuleSync
import kotlinx.coroutines.flow.FlowCollector

class RuleSyncStep(
    private val kind: Int,
    private val controller: GkViewModel,
    private val target: Any,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) = if (kind == 16) execute(value) else fetch(value)

    /** Kind 17: the rule set settled on [value]; it is pushed. */
    suspend fun fetch(value: Any?) = uploadRules()

    /** Pushes the rule set; the server's answer becomes the local copy (GkViewModel.pushRules). */
    suspend fun uploadRules() = controller.pushRules(target as RuleSync)

    /** Kind 16: the platform choice settled on [value]; it is sent, a failure only logged. */
    suspend fun execute(value: Any?) = controller.syncPlatforms(target as ApiClient, quiet = true)
}
