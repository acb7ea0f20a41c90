/*
 * Holds one snapshot of the support chat screen, with derived properties recomputed from the
 * stored fields on each read. readyCaptures and isConversationResolved feed canSend, so the send
 * button reacts to draft text, capture modes, the sending flag and the conversation status
 * together.
 */
package app.support2

import androidx.annotation.StringRes
import app.data.remote.ConversationStatus
import app.data.remote.SupportConfigDto
import app.data.remote.SupportConversationDto

/** UI state of the support chat. */
internal data class ChatState(
    val loading: Boolean = true,
    val conversation: SupportConversationDto? = null,
    val messages: List<ChatItem> = emptyList(),
    val config: SupportConfigDto? = null,
    val aiDataAccess: Boolean = false,
    val draft: String = "",
    val sending: Boolean = false,
    val rating: Int = 0,
    val ratingDismissed: Boolean = false,
    val dismissedProposals: Set<String> = emptySet(),
    @param:StringRes val error: Int? = null,
    val captures: List<SupportState> = emptyList(),
    // Whether the capture sheet is open.
    val captureSheetOpen: Boolean = false,
    val todayOffers: List<OfferItem> = emptyList(),
    val maxCaptures: Int = 3,
    // The new-ticket composer sheet, when open.
    val sheet: TicketSheetState? = null,
    val pending: String? = null,
) {
    val readyCaptures: List<SupportState> get() = captures.filter { it.mode == SupportMode.READY }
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
            captures.none { it.mode == SupportMode.PREPARING || it.mode == SupportMode.UPLOADING } &&
            !sending &&
            !isConversationResolved

    /**
     * A null conversation, as while loading, counts as not resolved, so it alone never disables
     * sending.
     */
    internal val isConversationResolved: Boolean
        get() = conversation?.status == ConversationStatus.RESOLVED
}
