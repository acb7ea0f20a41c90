/*
 * Reopens or resolves the view model's ticket through its endpoint, then updates the rating state
 * and refreshes the sources.
 */
package app.support2

import app.data.remote.ApiClient
import app.data.remote.SupportTicketDto
import kotlinx.coroutines.flow.update

internal class ReopenOrResolveCoroutine(private val vm: SourcesViewModel) {
    suspend fun reopen() {
        vm.repository.client.executeRequest(
            method = "POST",
            path = ApiClient.supportTicketPath(vm.trackNumber) + "/reopen",
            body = ApiClient.emptyJsonBody,
            deserializer = SupportTicketDto.serializer(),
            auth = true,
        )
        // Reopening hides the rating prompt and resets its score to zero.
        vm.state.update { it.copy(ratingOpen = false, rating = 0) }
        vm.refreshSources()
    }

    suspend fun resolve() {
        vm.repository.client.executeRequest(
            method = "POST",
            path = ApiClient.supportTicketPath(vm.trackNumber) + "/resolve",
            body = ApiClient.emptyJsonBody,
            deserializer = SupportTicketDto.serializer(),
            auth = true,
        )
        vm.refreshSources()
        // After resolving, the rating prompt opens only when the ticket in state has no rating
        // yet. A failed request throws before any of these steps.
        vm.state.update { it.copy(ratingOpen = it.ticket?.rating == null) }
        vm.autoPlayed = true
    }
}
