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
import app.data.remote.CreateTicketRequest
import app.data.remote.FaqEntryDto
import app.data.remote.FeedbackRequest
import app.data.remote.FeedbackType
import app.data.remote.SupportConversationDto
import app.data.remote.SupportMessageDto
import app.data.remote.SupportPrefsPatch
import app.data.remote.TicketThreadDto
import app.data.remote.UpdateMeRequest
import app.data.remote.UserResponse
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
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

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

    /** The user's conversations with the assistant, newest activity first. */
    suspend fun listConversations(): List<SupportConversationDto> =
        client.executeRequest("GET", "/support/conversations", null, ListSerializer(SupportConversationDto.serializer()))

    /** The user's vote on reply [messageId]; the server answers with the updated message. */
    suspend fun sendFeedback(conversationId: String, messageId: String, value: FeedbackType): SupportMessageDto {
        val body = ApiClient.encodeBody(FeedbackRequest.serializer(), FeedbackRequest(value))
        val path = conversationPath(conversationId) + "/messages/" + ApiClient.encodeQueryValue(messageId) + "/feedback"
        return client.executeRequest("POST", path, body, SupportMessageDto.serializer())
    }

    /** The signed-in user, whose supportPrefs hold the support settings. */
    suspend fun loadMe(): UserResponse =
        client.executeRequest("GET", "/me", null, UserResponse.serializer())

    /** Changes the support settings named in [patch]; the others stay as they are. */
    suspend fun updatePrefs(patch: SupportPrefsPatch): UserResponse {
        val body = ApiClient.encodeBody(UpdateMeRequest.serializer(), UpdateMeRequest(supportPrefs = patch))
        return client.executeRequest("PATCH", "/me", body, UserResponse.serializer())
    }

    /**
     * Ticket [number] with its messages; with [afterMessageId] only the messages after that one,
     * for polling. Reading marks the team's messages read.
     */
    suspend fun loadTicket(number: Long, afterMessageId: String?): TicketThreadDto {
        val query = afterMessageId?.let { "?after=" + ApiClient.encodeQueryValue(it) }.orEmpty()
        return client.executeRequest("GET", ApiClient.supportTicketPath(number) + query, null, TicketThreadDto.serializer())
    }

    /** Files a ticket; the answer holds the ticket with its first message. */
    suspend fun createTicket(request: CreateTicketRequest): TicketThreadDto {
        val body = ApiClient.encodeBody(CreateTicketRequest.serializer(), request)
        return client.executeRequest("POST", "/support/tickets", body, TicketThreadDto.serializer())
    }

    /** Adds the user's reply to ticket [number]; a resolved ticket refuses it (ticket_resolved). */
    suspend fun postMessageToTicket(number: Long, text: String, attachments: List<SupportAttachmentDto>): TicketThreadDto {
        val message = buildJsonObject {
            put("body", text)
            put("attachments", ApiClient.jsonFormat.encodeToJsonElement(ListSerializer(SupportAttachmentDtoSerializer), attachments))
        }
        val body = ApiClient.encodeBody(JsonObject.serializer(), message)
        return client.executeRequest("POST", ApiClient.supportTicketPath(number) + "/messages", body, TicketThreadDto.serializer())
    }

    /**
     * Uploads one file the user attaches; the body is the file itself, its name goes in the query.
     * The answer is the attachment to send with a message or ticket.
     */
    suspend fun uploadAttachment(bytes: ByteArray, contentType: String, name: String): SupportAttachmentDto {
        val body = bytes.toRequestBody(contentType.toMediaTypeOrNull())
        val path = "/support/attachments?name=" + ApiClient.encodeQueryValue(name)
        return client.executeRequest("POST", path, body, SupportAttachmentDtoSerializer)
    }

    private fun conversationPath(conversationId: String): String =
        "/support/conversations/" + ApiClient.encodeQueryValue(conversationId)
}
