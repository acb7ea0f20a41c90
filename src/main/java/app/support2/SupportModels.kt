/*
 * The small models the support screens share: a capture (a picked image being prepared, uploaded
 * or ready to send), the items of the chat transcript and of the ticket screen's list, the
 * new-ticket sheet's state and its modes, and the description check of the ticket form. The view
 * models keep these in their state flows; the composables only read them.
 */
package app.support2

import app.data.remote.SupportMessageDto
import app.data.remote.SupportTicketDto
import app.data.remote.TicketTopic
import java.time.Instant

/** Where a capture is: read from the device, uploading, uploaded (ready to send) or failed. */
enum class CaptureStatus {
    PREPARING,
    UPLOADING,
    READY,
    FAILED,
}

/**
 * One image the user attaches to a message or ticket. [id] keys its upload; [uri] is where it was
 * picked from and [name] the name shown on its chip. [failure] is the string resource of a failed
 * upload.
 */
data class Capture(
    val id: String,
    val uri: String,
    val name: String,
    val status: CaptureStatus = CaptureStatus.PREPARING,
    val progress: Int = 0,
    val failure: Int? = null,
)

/** An entry of the ticket screen's list, keyed for the lazy list. */
interface SupportListItem {
    val key: String
}

// Chat transcript items (ChatTranscript builds them, ChatItemContent draws them).

/** A date line above the messages of [time]. */
data class TimeState(val time: Instant) : MessageKind {
    override fun getKey(): String = "time:" + time.toEpochMilli()
}

/** A system line (event, reply notice or status) of [message]. */
data class EventItem(val message: SupportMessageDto) : MessageKind {
    override fun getKey(): String = message.id
}

/** A message the user wrote. */
data class UserState(val message: SupportMessageDto) : MessageKind {
    override fun getKey(): String = message.id
}

/** An assistant reply; [last] marks the newest one, the only one with quick actions. */
data class AiItem(val message: SupportMessageDto, val last: Boolean) : MessageKind {
    override fun getKey(): String = message.id
}

/** A reply from a human agent. */
data class AgentItem(val message: SupportMessageDto) : MessageKind {
    override fun getKey(): String = message.id
}

/** The assistant's active proposal to open a ticket. */
data class ProposalState(val message: SupportMessageDto) : MessageKind {
    override fun getKey(): String = "proposal:" + message.id
}

/** The card of ticket [number], created from this conversation by [message]. */
data class TicketCreatedState(val message: SupportMessageDto, val number: Long) : MessageKind {
    override fun getKey(): String = "ticket:" + message.id
}

/** The text being sent, shown until the server has it. */
data class PendingState(val text: String) : MessageKind {
    override fun getKey(): String = "pending"
}

/** Modes of the new-ticket sheet. */
enum class TicketSheetMode {
    /** A draft is being made from the conversation. */
    PREPARING,
    EDITING,
    SENDING,
    SENT,

    /** The user already has the most open tickets allowed. */
    LIMIT,
}

/** Whether the sheet's fields came from the conversation's draft. */
enum class PrefillState {
    NONE,
    PREFILLED,
    FAILED,
}

/**
 * The new-ticket sheet. A sheet made from a conversation starts PREPARING while its draft loads;
 * the limits come from the support config. [ticket] is the created ticket once SENT.
 */
data class TicketSheetState(
    val subject: String = "",
    val topic: TicketTopic? = null,
    val topicLocked: Boolean = false,
    val platform: String? = null,
    val description: String = "",
    val descriptionPrefilled: Boolean = false,
    val conversationId: String? = null,
    val includeTranscript: Boolean = true,
    // The number of conversation messages the transcript holds.
    val limit: Int = 0,
    val mode: TicketSheetMode = if (conversationId != null) TicketSheetMode.PREPARING else TicketSheetMode.EDITING,
    val captures: List<Capture> = emptyList(),
    val captureSheetOpen: Boolean = false,
    val max: Int = 3,
    val maxOpenTickets: Int = 3,
    val subjectMaxLength: Int = 120,
    val descriptionMaxLength: Int = 4000,
    val responseDeadlineHours: Int? = null,
    val priority: Boolean = false,
    val prefillState: PrefillState = PrefillState.NONE,
    // The last send failed.
    val error: Boolean = false,
    val attachmentError: Boolean = false,
    val oversized: Boolean = false,
    val showValidation: Boolean = false,
    val showDiscardDialog: Boolean = false,
    val ticket: SupportTicketDto? = null,
) {
    val isSubmitted: Boolean get() = mode == TicketSheetMode.SENT

    /** Nothing can be edited while the draft loads or the ticket is being sent. */
    fun isBusy(): Boolean = mode == TicketSheetMode.PREPARING || mode == TicketSheetMode.SENDING

    fun remainingCaptureSlots(): Int = (max - captures.size).coerceAtLeast(0)

    /** Subject and description are filled and fit, and no capture is still on its way. */
    fun isValid(): Boolean =
        subject.isNotBlank() && subject.length <= subjectMaxLength &&
            description.isNotBlank() && description.length <= descriptionMaxLength

    fun canSend(): Boolean =
        mode == TicketSheetMode.EDITING &&
            captures.none { it.status == CaptureStatus.PREPARING || it.status == CaptureStatus.UPLOADING }

    /** Whether closing would lose something the user typed or attached. */
    val hasChanges: Boolean
        get() = subject.isNotBlank() || (description.isNotBlank() && !descriptionPrefilled) || captures.isNotEmpty()
}

/** Why the ticket description can't be sent; [TooLongError] gives the excess. */
interface ValidationError

/** The description is empty. */
object MissingError : ValidationError
