/*
 * The support repository over the backend's /support endpoints: the FAQ (kept after the first load
 * so the help screen can show it at once), the support config, conversation threads with their
 * messages, tickets and the ticket draft made from a conversation. Calls go through the app's
 * remote client, whose session and error handling apply; support screens that build their own
 * requests use client directly. pushPreferences is the local push record that support
 * notifications follow (lock-screen preview).
 */
package app.push

import app.data.remote.ApiClient
import app.data.remote.CreateConversationRequest
import app.data.remote.FaqEntryDto
import app.data.remote.SupportAttachmentDto
import app.data.remote.SupportAttachmentDtoSerializer
import app.data.remote.SupportConfigDto
import app.data.remote.SupportThreadDto
import app.data.remote.SupportTicketDto
import app.data.remote.TicketDraftDto
import app.data.remote.TicketStatus
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SupportApi(
    val client: ApiClient,
    val pushPreferences: PushPreferences,
) {
    /** The FAQ of the last successful loadFaq, or null before one. */
    @Volatile
    var faqCache: List<FaqEntryDto>? = null
        private set

    suspend fun loadFaq(): List<FaqEntryDto> =
        client.executeRequest("GET", "/support/faq", null, ListSerializer(FaqEntryDto.serializer()), auth = false)
            .also { faqCache = it }

    suspend fun getConfig(): SupportConfigDto =
        client.executeRequest("GET", "/support/config", null, SupportConfigDto.serializer())

    /**
     * The conversation with its messages; with [afterMessageId] only the messages after that one,
     * for polling.
     */
    suspend fun loadThread(conversationId: String, afterMessageId: String?): SupportThreadDto {
        val query = afterMessageId?.let { "?after=" + ApiClient.encodeQueryValue(it) }.orEmpty()
        return client.executeRequest("GET", conversationPath(conversationId) + query, null, SupportThreadDto.serializer())
    }

    /** Starts a conversation whose first message is [text] with [attachments]. */
    suspend fun createConversation(text: String, attachments: List<SupportAttachmentDto>): SupportThreadDto {
        val body = ApiClient.encodeBody(
            CreateConversationRequest.serializer(),
            CreateConversationRequest(message = text, attachments = attachments),
        )
        return client.executeRequest("POST", "/support/conversations", body, SupportThreadDto.serializer())
    }

    /** Adds a message to a conversation; writing again reopens a resolved one. */
    suspend fun postMessage(conversationId: String, text: String, attachments: List<SupportAttachmentDto>): SupportThreadDto {
        val message = buildJsonObject {
            put("body", text)
            put("attachments", ApiClient.jsonFormat.encodeToJsonElement(ListSerializer(SupportAttachmentDtoSerializer), attachments))
        }
        val body = ApiClient.encodeBody(JsonObject.serializer(), message)
        return client.executeRequest("POST", conversationPath(conversationId) + "/messages", body, SupportThreadDto.serializer())
    }

    /** The user's tickets with [status], newest activity first. */
    suspend fun listTickets(status: TicketStatus): List<SupportTicketDto> =
        client.executeRequest(
            "GET",
            "/support/tickets?status=" + ApiClient.encodeQueryValue(status.name),
            null,
            ListSerializer(SupportTicketDto.serializer()),
        )

    /** The ticket form's prefill made from conversation [conversationId]. */
    suspend fun loadPrefill(conversationId: String): TicketDraftDto =
        client.executeRequest("GET", conversationPath(conversationId) + "/ticket-draft", null, TicketDraftDto.serializer())

    private fun conversationPath(conversationId: String): String =
        "/support/conversations/" + ApiClient.encodeQueryValue(conversationId)
}
