/*
 * Posts the chosen rating to the ticket's rating endpoint, then stores the ticket returned by the
 * server in screen state and closes the rating dialog in that same update.
 */
package app.support2

import app.data.remote.ApiClient
import app.data.remote.RatingRequest
import app.data.remote.SupportTicketDto
import kotlinx.coroutines.flow.update

/** Отправляет оценку заявки. */
internal class SubmitRatingCoroutine(
    private val rating: Int,
    private val viewModel: SourcesViewModel
) {
    suspend operator fun invoke() {
        val updated = viewModel.repository.client.executeRequest(
            method = "POST",
            path = ApiClient.supportTicketPath(viewModel.trackNumber) + "/rating",
            body = ApiClient.encodeBody(
                RatingRequest.serializer(),
                RatingRequest(rating = rating)
            ),
            deserializer = SupportTicketDto.serializer(),
            auth = true
        )
        // Reached only when the request returns normally, so a thrown error leaves the old ticket
        // and the open dialog as they were.
        viewModel.state.update { it.copy(ticket = updated, ratingOpen = false) }
    }
}
