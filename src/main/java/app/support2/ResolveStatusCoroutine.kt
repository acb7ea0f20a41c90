/*
 * Fetches resolved tickets from the repository; any failure reaches the caller.
 */
package app.support2

import app.data.remote.TicketStatus

internal class ResolveStatusCoroutine(private val vm: ConversationViewModel) {
    suspend fun run() = vm.repository.listTickets(TicketStatus.RESOLVED)
}
