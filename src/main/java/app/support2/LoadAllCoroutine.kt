/*
 * Loads open tickets, resolved tickets and conversations at the same time in the caller's scope,
 * and returns them as one triple in that order.
 */
package app.support2

import app.data.remote.SupportConversationDto
import app.data.remote.TicketDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class LoadAllCoroutine(private val vm: ConversationViewModel) {
    private suspend fun openTickets(): List<TicketDto> = fetchOpenTickets(vm)

    private suspend fun resolvedTickets(): List<TicketDto> = ResolveStatusCoroutine(vm).run()

    private suspend fun conversations(): List<SupportConversationDto> = fetchConversations(vm)

    suspend fun run(scope: CoroutineScope): Triple<List<TicketDto>, List<TicketDto>, List<SupportConversationDto>> {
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
