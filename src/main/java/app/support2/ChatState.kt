/*
 * Holds one snapshot of the support chat screen, with derived properties recomputed from the
 * stored fields on each read. readyCaptures and isConversationResolved feed canSend, so the send
 * button reacts to draft text, capture modes, the sending flag and the conversation status
 * together.
 */
package app.support2

import androidx.annotation.StringRes
import app.data.remote.ConversationStatus
import app.data.remote.MessageAuthor
import app.data.remote.ScreenStage
import app.data.remote.SupportConfigDto
import app.data.remote.SupportConversationDto
import app.data.remote.SupportMessageDto
import app.history.HistoryEntry

/** UI state of the support chat. */
data class ChatState(
    val loading: Boolean = true,
    val conversation: SupportConversationDto? = null,
    val messages: List<SupportMessageDto> = emptyList(),
    val config: SupportConfigDto? = null,
    val aiDataAccess: Boolean = false,
    val draft: String = "",
    val sending: Boolean = false,
    val rating: Int = 0,
    val ratingDismissed: Boolean = false,
    val dismissedProposals: Set<String> = emptySet(),
    @param:StringRes val error: Int? = null,
    val captures: List<Capture> = emptyList(),
    // Whether the capture sheet is open.
    val captureSheetOpen: Boolean = false,
    val todayOffers: List<HistoryEntry> = emptyList(),
    val maxCaptures: Int = 3,
    // The new-ticket composer sheet, when open.
    val sheet: TicketSheetState? = null,
    val pending: String? = null,
    // The user chose to write again in a resolved conversation.
    val reopened: Boolean = false,
) {
    val readyCaptures: List<Capture> get() = captures.filter { it.status == CaptureStatus.READY }
    /**
     * Clamped at zero: for example, maxCaptures 3 with 4 captures gives 0 rather than -1.
     */
    val remainingCaptureSlots: Int get() = (maxCaptures - captures.size).coerceAtLeast(0)

    /**
     * Whether the send button may be active: there is text or a ready capture, no capture is still
     * preparing or uploading, nothing is being sent and the conversation is not resolved.
     */
    internal val canSend: Boolean
        get() = (draft.isNotBlank() || readyCaptures.isNotEmpty()) &&
            captures.none { it.status == CaptureStatus.PREPARING || it.status == CaptureStatus.UPLOADING } &&
            !sending &&
            !isConversationResolved

    /**
     * A null conversation, as while loading, counts as not resolved, so it alone never disables
     * sending.
     */
    internal val isConversationResolved: Boolean
        get() = conversation?.status == ConversationStatus.RESOLVED && !reopened

    /** The transcript treats a resolved conversation as closed. */
    fun isClosed(): Boolean = isConversationResolved

    /**
     * Whether a human agent has the conversation: an agent joined or took over after the last time
     * it went back to the assistant or the agent left.
     */
    val agentConnected: Boolean
        get() {
            val last = messages.lastOrNull {
                it.event == ScreenStage.AGENT_JOINED || it.event == ScreenStage.TAKEN_OVER ||
                    it.event == ScreenStage.AGENT_LEFT || it.event == ScreenStage.RETURNED_TO_ASSISTANT ||
                    it.author == MessageAuthor.AGENT
            }
            return last != null && last.event != ScreenStage.AGENT_LEFT && last.event != ScreenStage.RETURNED_TO_ASSISTANT
        }
}
