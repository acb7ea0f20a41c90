/*
 * The callbacks of the support chat screen and of the ticket screen. ChatScreen and ResolveScreen
 * (SupportScreens.kt) build them positionally from view-model method references and navigation
 * lambdas, so the parameter order here is the order they pass; the composables only call them.
 */
package app.support2

import android.net.Uri
import app.data.remote.ChatAction
import app.data.remote.FeedbackType
import app.data.remote.SupportMessageDto

/** Callbacks of the support chat. */
class SupportScreenActions(
    val onClose: () -> Unit,
    val onInputChange: (String) -> Unit,
    val onSend: () -> Unit,
    val onAddCapture: () -> Unit,
    val onCreateTicket: () -> Unit,
    val onAcceptProposal: (SupportMessageDto) -> Unit,
    val onDismissProposal: (SupportMessageDto) -> Unit,
    val onViewTicket: (Long) -> Unit,
    val onReopen: () -> Unit,
    val onVote: (SupportMessageDto, FeedbackType) -> Unit,
    val onQuickAction: (ChatAction) -> Unit,
    override val onOpenAttachment: (String) -> Unit,
    val onRatingSelected: (Int) -> Unit,
    val onRatingSubmit: () -> Unit,
    val onRatingDismiss: () -> Unit,
    val onGallery: () -> Unit,
    val onAddCaptures: (List<Uri>) -> Unit,
    val onCloseCaptureSheet: () -> Unit,
    val onRemoveCapture: (String) -> Unit,
    val onRetryCapture: (String) -> Unit,
    val ticketComposer: TicketComposerCallbacks,
) : SupportMessageActions

/** Callbacks of one ticket's screen. */
class TicketScreenActions(
    val onBack: () -> Unit,
    val onInputChange: (String) -> Unit,
    val onSend: () -> Unit,
    val onAddCapture: () -> Unit,
    val onToggleTranscript: () -> Unit,
    val onOpenConversation: (String) -> Unit,
    val onAskResolve: () -> Unit,
    val onConfirmResolve: () -> Unit,
    val onCancelResolve: () -> Unit,
    val onReopen: () -> Unit,
    val onOpenRating: () -> Unit,
    val onRatingSelected: (Int) -> Unit,
    val onRatingSubmit: () -> Unit,
    val onRatingDismiss: () -> Unit,
    val onCreateTicket: () -> Unit,
    override val onOpenAttachment: (String) -> Unit,
    val onGallery: () -> Unit,
    val onAddCaptures: (List<Uri>) -> Unit,
    val onCloseCaptureSheet: () -> Unit,
    val onRemoveCapture: (String) -> Unit,
    val ticketComposer: TicketComposerCallbacks,
) : SupportMessageActions
