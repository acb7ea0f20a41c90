/*
 * Loads open tickets, resolved tickets and conversations at the same time in the caller's scope,
 * and returns them as one triple in that order.
 */
package app.support2

import app.data.remote.SupportConversationDto
import app.data.remote.SupportTicketDto
import app.data.remote.TicketStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class LoadAllCoroutine(private val vm: ConversationViewModel) {
    private suspend fun openTickets(): List<SupportTicketDto> = vm.repository.listTickets(TicketStatus.OPEN)

    private suspend fun resolvedTickets(): List<SupportTicketDto> = ResolveStatusCoroutine(vm).run()

    private suspend fun conversations(): List<SupportConversationDto> = vm.repository.listConversations()

    suspend fun run(scope: CoroutineScope): Triple<List<SupportTicketDto>, List<SupportTicketDto>, List<SupportConversationDto>> {
        // All three calls start before any await, so the total time follows the slowest one; a
        // failure surfaces from its own await.
        val open = scope.async { openTickets() }
        val resolved = scope.async { resolvedTickets() }
        val convos = scope.async { conversations() }
        return Triple(
            open.await(),
            resolved.await(),
            convos.await(),
        )
    }
}
