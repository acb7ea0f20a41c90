/*
 * Support in the stub backend: config and FAQ, attachment upload, conversations (messages,
 * feedback, rating, resolve, a ticket draft from a conversation) and numbered tickets (messages,
 * resolve, reopen within the window, rating). Replies from the support team come only from test
 * code (StubBackend.supportReply); the stub writes no answers of its own.
 */
package stubs.backend

import app.offers.PlanType
import kotlinx.serialization.json.JsonObject
import java.time.Duration
import java.time.Instant

internal class Message(val id: String, val author: String, val body: String, val createdAt: Instant) {
    var conversationId: String? = null
    var ticketId: String? = null
    var ticketNumber: Long? = null
    var attachments: List<JsonObject> = emptyList()
    var event: String? = null
    var agentName: String? = null
    var feedback: String? = null
    var readAt: Instant? = null

    fun json() = obj(
        "id" to id, "conversationId" to conversationId, "ticketId" to ticketId, "author" to author,
        "agent" to agentName?.let { obj("id" to "agent_" + it.lowercase().filter(Char::isLetterOrDigit), "name" to it) },
        "body" to body, "attachments" to attachments, "event" to event, "ticketNumber" to ticketNumber,
        "feedback" to feedback, "createdAt" to createdAt, "readAt" to readAt,
    )
}

/** What conversations and tickets share: owner, subject, topic, platform, status, rating, messages. */
internal open class SupportThread(val id: String, val owner: String, val subject: String, val topic: String, val platform: String?, val createdAt: Instant) {
    var resolved = false
    var resolvedAt: Instant? = null
    var rating: Int? = null
    var ratingComment: String? = null
    val messages = ArrayList<Message>()

    fun unread() = messages.count { it.author != "USER" && it.readAt == null }

    fun lastMessage() = messages.lastOrNull()?.let { obj("author" to it.author, "preview" to it.body.take(140), "at" to it.createdAt) }

    fun lastMessageAt(): Instant = messages.lastOrNull()?.createdAt ?: createdAt

    /** The messages after [afterId] (all when null or unknown); reading marks team messages read. */
    fun read(afterId: String?, now: Instant): List<Message> {
        messages.filter { it.author != "USER" && it.readAt == null }.forEach { it.readAt = now }
        val index = messages.indexOfFirst { it.id == afterId }
        return if (index < 0) messages.toList() else messages.drop(index + 1)
    }
}

internal class Conversation(id: String, owner: String, subject: String, topic: String, platform: String?, createdAt: Instant) :
    SupportThread(id, owner, subject, topic, platform, createdAt) {
    val tickets = ArrayList<Ticket>()
}

internal class Ticket(id: String, val number: Long, owner: String, subject: String, topic: String, platform: String?, createdAt: Instant) :
    SupportThread(id, owner, subject, topic, platform, createdAt) {
    var fromConversation: Conversation? = null
    var includeTranscript = false
    var priority = false
    var firstResponseAt: Instant? = null
    var agentName: String? = null
}

internal class Support(private val stub: StubBackend) {
    val conversations = LinkedHashMap<String, Conversation>()
    val tickets = LinkedHashMap<Long, Ticket>()
    val attachments = LinkedHashMap<String, Pair<String, ByteArray>>()
    val faq = ArrayList<JsonObject>()
    private var nextTicketNumber = 1001L

    fun forget(accountId: String) {
        conversations.values.removeIf { it.owner == accountId }
        tickets.values.removeIf { it.owner == accountId }
    }

    private fun priority(account: Account) = account.plan == PlanType.PRO
    private fun openTickets(account: Account) = tickets.values.count { it.owner == account.id && !it.resolved }

    private fun config(account: Account) = obj(
        "aiEnabled" to true, "priority" to priority(account),
        "firstResponseTargetHours" to if (priority(account)) 12 else 48,
        "maxOpenTickets" to MAX_OPEN_TICKETS, "openTickets" to openTickets(account),
        "reopenWindowDays" to REOPEN_WINDOW.toDays(), "maxAttachments" to MAX_ATTACHMENTS,
        "subjectMaxLength" to SUBJECT_MAX, "descriptionMaxLength" to DESCRIPTION_MAX,
    )

    private fun newMessage(author: String, body: String, attachments: List<JsonObject> = emptyList()) =
        Message(stub.accounts.newId("msg"), author, body, stub.now()).also { it.attachments = attachments }

    private fun attachmentsOf(body: JsonObject): List<JsonObject> {
        val list = body.arr("attachments").map { it as? JsonObject ?: invalid("attachments holds objects") }
        if (list.size > MAX_ATTACHMENTS) throw ApiError(422, "too_many_attachments")
        list.forEach { it.reqStr("url") }
        return list
    }

    private fun topicOf(body: JsonObject): String? =
        body.str("topic")?.also { if (it !in TOPICS) invalid("unknown topic $it") }

    // Conversations

    private fun conversationJson(c: Conversation) = obj(
        "id" to c.id, "subject" to c.subject, "topic" to c.topic, "platform" to c.platform,
        "status" to if (c.resolved) "RESOLVED" else "OPEN", "rating" to c.rating, "ratingComment" to c.ratingComment,
        "unreadCount" to c.unread(), "lastMessage" to c.lastMessage(),
        "tickets" to c.tickets.map { obj("number" to it.number, "status" to if (it.resolved) "RESOLVED" else "OPEN") },
        "createdAt" to c.createdAt, "lastMessageAt" to c.lastMessageAt(), "resolvedAt" to c.resolvedAt,
    )

    private fun conversation(call: Call): Conversation =
        conversations[call.param("id")]?.takeIf { it.owner == call.user.id } ?: notFound("conversation")

    private fun thread(c: Conversation, messages: List<Message>) =
        Reply.json(obj("conversation" to conversationJson(c), "messages" to messages.map(Message::json)))

    private fun add(thread: SupportThread, message: Message) {
        if (thread is Conversation) message.conversationId = thread.id
        if (thread is Ticket) {
            message.ticketId = thread.id
            message.ticketNumber = thread.number
        }
        thread.messages += message
    }

    private fun createConversation(call: Call): Reply {
        val body = call.body
        val text = body.reqStr("message").trim().ifEmpty { invalid("message is blank") }
        val files = attachmentsOf(body)
        val c = Conversation(
            stub.accounts.newId("conv"), call.user.id,
            body.str("subject")?.trim()?.takeIf { it.isNotEmpty() } ?: text.lineSequence().first().take(SUBJECT_MAX),
            topicOf(body) ?: "OTHER", body.str("platform"), stub.now(),
        )
        add(c, newMessage("USER", text, files))
        conversations[c.id] = c
        return thread(c, c.messages)
    }

    private fun postToConversation(call: Call): Reply {
        val c = conversation(call)
        val text = call.body.reqStr("body").trim()
        val files = attachmentsOf(call.body)
        if (text.isEmpty() && files.isEmpty()) invalid("body is blank")
        // Writing again reopens a resolved conversation.
        if (c.resolved) {
            c.resolved = false
            add(c, newMessage("SYSTEM", "").also { it.event = "REOPENED" })
        }
        add(c, newMessage("USER", text, files))
        return thread(c, c.messages)
    }

    private fun feedback(call: Call): Reply {
        val c = conversation(call)
        val message = c.messages.firstOrNull { it.id == call.param("messageId") } ?: notFound("message")
        if (message.author == "USER") invalid("feedback is for replies")
        message.feedback = call.body.reqStr("value").also { if (it != "UP" && it != "DOWN") invalid("value is UP or DOWN") }
        return Reply.json(message.json())
    }

    private fun rate(thread: SupportThread, body: JsonObject) {
        val rating = body.int("rating") ?: invalid("rating is required")
        if (rating !in 1..5) invalid("rating is 1 to 5")
        thread.rating = rating
        thread.ratingComment = body.str("comment")?.trim()?.takeIf { it.isNotEmpty() }
    }

    private fun resolve(thread: SupportThread) {
        if (thread.resolved) return
        thread.resolved = true
        thread.resolvedAt = stub.now()
        add(thread, newMessage("SYSTEM", "").also { it.event = "RESOLVED" })
    }

    private fun ticketDraft(call: Call): Reply {
        val c = conversation(call)
        val userText = c.messages.filter { it.author == "USER" }.joinToString("\n\n") { it.body }
        return Reply.json(obj(
            "subject" to c.subject, "topic" to c.topic, "topicLocked" to (c.topic != "OTHER"), "platform" to c.platform,
            "description" to userText.take(DESCRIPTION_MAX), "transcriptMessages" to c.messages.size,
        ))
    }

    // Tickets

    private fun ticketJson(t: Ticket): JsonObject {
        val reopenUntil = t.resolvedAt?.plus(REOPEN_WINDOW)
        return obj(
            "id" to t.id, "number" to t.number, "subject" to t.subject, "topic" to t.topic, "platform" to t.platform,
            "status" to if (t.resolved) "RESOLVED" else "OPEN",
            "source" to if (t.fromConversation != null) "CONVERSATION" else "DIRECT", "priority" to t.priority,
            "agent" to t.agentName?.let { obj("id" to "agent_" + it.lowercase().filter(Char::isLetterOrDigit), "name" to it) },
            "fromConversationId" to t.fromConversation?.id, "includeTranscript" to t.includeTranscript,
            "transcriptMessages" to (if (t.includeTranscript) t.fromConversation?.messages?.size ?: 0 else 0),
            "firstResponseTargetHours" to if (t.priority) 12 else 48, "rating" to t.rating, "ratingComment" to t.ratingComment,
            "unreadCount" to t.unread(), "lastMessage" to t.lastMessage(), "createdAt" to t.createdAt,
            "lastMessageAt" to t.lastMessageAt(), "firstResponseAt" to t.firstResponseAt, "resolvedAt" to t.resolvedAt,
            "reopenUntil" to reopenUntil, "canReopen" to (reopenUntil != null && reopenUntil.isAfter(stub.now())),
        )
    }

    private fun ticket(call: Call): Ticket {
        val number = call.param("number").toLongOrNull() ?: notFound("ticket")
        return tickets[number]?.takeIf { it.owner == call.user.id } ?: notFound("ticket")
    }

    private fun ticketThread(t: Ticket, messages: List<Message>, status: Int = 200) = Reply.json(obj(
        "ticket" to ticketJson(t), "messages" to messages.map(Message::json),
        "transcript" to t.fromConversation?.takeIf { t.includeTranscript }?.messages?.map(Message::json),
    ), status)

    private fun createTicket(call: Call): Reply {
        val account = call.user
        val body = call.body
        val subject = body.str("subject")?.trim().orEmpty()
        val description = body.str("description")?.trim().orEmpty()
        if (subject.isEmpty()) throw ApiError(422, "ticket_subject_required")
        if (subject.length > SUBJECT_MAX) throw ApiError(422, "ticket_subject_too_long")
        if (description.isEmpty()) throw ApiError(422, "ticket_description_required")
        if (description.length > DESCRIPTION_MAX) invalid("description is too long")
        val files = attachmentsOf(body)
        if (openTickets(account) >= MAX_OPEN_TICKETS) throw ApiError(409, "too_many_open_tickets")
        val fromId = body.str("fromConversationId") ?: body.str("conversationId")
        val from = fromId?.let { id -> conversations[id]?.takeIf { it.owner == account.id } ?: notFound("conversation") }
        val t = Ticket(stub.accounts.newId("tkt"), nextTicketNumber++, account.id, subject, topicOf(body) ?: from?.topic ?: "OTHER",
            body.str("platform") ?: from?.platform, stub.now())
        t.fromConversation = from
        t.includeTranscript = from != null && (body.bool("includeTranscript") ?: body.bool("contextAttached") ?: false)
        t.priority = priority(account)
        add(t, newMessage("USER", description, files))
        tickets[t.number] = t
        from?.let { c ->
            c.tickets += t
            add(c, newMessage("SYSTEM", "").also { it.event = "TICKET_CREATED"; it.ticketNumber = t.number })
        }
        return ticketThread(t, t.messages, 201)
    }

    private fun postToTicket(call: Call): Reply {
        val t = ticket(call)
        if (t.resolved) throw ApiError(409, "ticket_resolved")
        val text = call.body.reqStr("body").trim()
        val files = attachmentsOf(call.body)
        if (text.isEmpty() && files.isEmpty()) invalid("body is blank")
        add(t, newMessage("USER", text, files))
        return ticketThread(t, t.messages)
    }

    private fun reopenTicket(call: Call): Reply {
        val t = ticket(call)
        if (!t.resolved) return Reply.json(ticketJson(t))
        if (!t.resolvedAt!!.plus(REOPEN_WINDOW).isAfter(stub.now())) throw ApiError(409, "ticket_reopen_window_expired")
        if (openTickets(call.user) >= MAX_OPEN_TICKETS) throw ApiError(409, "too_many_open_tickets")
        t.resolved = false
        t.resolvedAt = null
        add(t, newMessage("SYSTEM", "").also { it.event = "REOPENED" })
        return Reply.json(ticketJson(t))
    }

    /** A message from the support team (test code only); [ticketNumber] or [conversationId] names the thread. */
    fun reply(conversationId: String?, ticketNumber: Long?, body: String, agentName: String?, author: String) {
        val thread: SupportThread = ticketNumber?.let { tickets[it] } ?: conversationId?.let { conversations[it] }
            ?: throw IllegalArgumentException("No thread $conversationId / $ticketNumber")
        add(thread, newMessage(author, body).also { it.agentName = agentName })
        if (thread is Ticket) {
            if (thread.firstResponseAt == null) thread.firstResponseAt = stub.now()
            if (agentName != null) thread.agentName = agentName
        }
    }

    /** [owner]'s conversations, each with all its messages (test code only). */
    fun conversationsOf(owner: String): List<JsonObject> = conversations.values.filter { it.owner == owner }
        .map { obj("conversation" to conversationJson(it), "messages" to it.messages.map(Message::json)) }

    /** Ticket [number] with all its messages, or null (test code only). */
    fun ticketOf(number: Long): JsonObject? = tickets[number]?.let { obj("ticket" to ticketJson(it), "messages" to it.messages.map(Message::json)) }

    // Attachments: the body is the file; its name comes in ?name=, its type in Content-Type.

    private fun upload(call: Call): Reply {
        if (call.rawBody.isEmpty()) invalid("the file is empty")
        if (call.rawBody.size > MAX_ATTACHMENT_BYTES) invalid("the file is too large")
        val id = stub.accounts.newId("att")
        val type = call.contentType?.substringBefore(';')?.trim() ?: "application/octet-stream"
        attachments[id] = type to call.rawBody
        return Reply.json(obj("url" to "${stub.baseUrl}/support/attachments/$id", "contentType" to type, "name" to call.query["name"]), 201)
    }

    private fun download(call: Call): Reply {
        val (type, bytes) = attachments[call.param("id")] ?: notFound("attachment")
        return Reply(200, bytes, type)
    }

    fun routes(r: Router) {
        r.get("/v1/support/config", Auth.REQUIRED) { Reply.json(config(it.user)) }
        r.get("/v1/support/faq", Auth.OPTIONAL) { Reply.json(toJson(faq)) }
        r.post("/v1/support/attachments", Auth.REQUIRED, ::upload)
        r.get("/v1/support/attachments/{id}", Auth.REQUIRED, ::download)
        r.get("/v1/support/conversations", Auth.REQUIRED) { call ->
            Reply.json(toJson(conversations.values.filter { it.owner == call.user.id }.sortedByDescending { it.lastMessageAt() }.map(::conversationJson)))
        }
        r.post("/v1/support/conversations", Auth.REQUIRED, ::createConversation)
        r.get("/v1/support/conversations/{id}", Auth.REQUIRED) { call ->
            conversation(call).let { thread(it, it.read(call.query["after"], stub.now())) }
        }
        r.post("/v1/support/conversations/{id}/messages", Auth.REQUIRED, ::postToConversation)
        r.post("/v1/support/conversations/{id}/messages/{messageId}/feedback", Auth.REQUIRED, ::feedback)
        r.post("/v1/support/conversations/{id}/rating", Auth.REQUIRED) { call ->
            conversation(call).let { rate(it, call.body); Reply.json(conversationJson(it)) }
        }
        r.post("/v1/support/conversations/{id}/resolve", Auth.REQUIRED) { call ->
            conversation(call).let { resolve(it); Reply.json(conversationJson(it)) }
        }
        r.get("/v1/support/conversations/{id}/ticket-draft", Auth.REQUIRED, ::ticketDraft)
        r.get("/v1/support/tickets", Auth.REQUIRED) { call ->
            val status = call.query["status"]
            Reply.json(toJson(tickets.values.filter { it.owner == call.user.id }
                .filter { status == null || (if (it.resolved) "RESOLVED" else "OPEN") == status }
                .sortedByDescending { it.lastMessageAt() }.map(::ticketJson)))
        }
        r.post("/v1/support/tickets", Auth.REQUIRED, ::createTicket)
        r.get("/v1/support/tickets/{number}", Auth.REQUIRED) { call ->
            ticket(call).let { ticketThread(it, it.read(call.query["after"], stub.now())) }
        }
        r.post("/v1/support/tickets/{number}/messages", Auth.REQUIRED, ::postToTicket)
        r.post("/v1/support/tickets/{number}/resolve", Auth.REQUIRED) { call -> ticket(call).let { resolve(it); Reply.json(ticketJson(it)) } }
        r.post("/v1/support/tickets/{number}/reopen", Auth.REQUIRED, ::reopenTicket)
        r.post("/v1/support/tickets/{number}/rating", Auth.REQUIRED) { call ->
            ticket(call).let { rate(it, call.body); Reply.json(ticketJson(it)) }
        }
    }

    fun seed() {
        faq += obj("id" to "reading", "question" to "Why is an offer not read?",
            "answer" to "Check that the accessibility service is on and that the platform's module is available in your country.")
        faq += obj("id" to "billing", "question" to "How do I change my plan?",
            "answer" to "Open the paywall from your account and pick a plan; payment happens on the web.")
        faq += obj("id" to "mileage", "question" to "How is mileage counted?",
            "answer" to "Distances come from location while a session runs, split by kind of driving.")
    }

    companion object {
        val TOPICS = setOf("MODULE", "BILLING", "RULES", "REFUND", "ACCOUNT_DELETION", "OTHER")
        const val MAX_OPEN_TICKETS = 3
        const val MAX_ATTACHMENTS = 5
        const val MAX_ATTACHMENT_BYTES = 10 * 1024 * 1024
        const val SUBJECT_MAX = 120
        const val DESCRIPTION_MAX = 4000
        val REOPEN_WINDOW: Duration = Duration.ofDays(7)
    }
}
