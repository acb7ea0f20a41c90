/*
 * Posts a rating for one conversation to its rating endpoint and puts the returned conversation
 * into the view model's state.
 */
package app.support2

import app.data.remote.ApiClient
import app.data.remote.RatingRequest
import app.data.remote.SupportConversationDto
import kotlinx.coroutines.flow.update

internal class RateConversationCoroutine(
    private val vm: ComposeViewModel,
    private val conversationId: String,
    private val rating: Int,
) {
    suspend fun run() {
        val repository = vm.repository
        val request = RatingRequest(rating)
        // The id is path-encoded before joining. Any request failure throws before the state
        // update, so the shown conversation stays unchanged.
        val conversation = repository.client.executeRequest(
            method = "POST",
            path = "/support/conversations/" + ApiClient.encodeQueryValue(conversationId) + "/rating",
            body = ApiClient.encodeBody(RatingRequest.serializer(), request),
            deserializer = SupportConversationDto.serializer(),
            auth = true,
        )
        vm.state.update { it.copy(conversation = conversation) }
    }
}
