package app.support2

import android.net.Uri

/** Callbacks of the support home screen. */
internal class SupportScreenCallbacks(
    val onBack: () -> Unit,
    val onSettings: () -> Unit,
    val onAssistant: () -> Unit,
    val onCreateTicket: () -> Unit,
    val onFilter: (String) -> Unit,
    val onOpenTicket: (String) -> Unit,
    val onOpenConversation: (String) -> Unit,
    val onSeeAllConversations: () -> Unit,
    val onRetry: () -> Unit,
    val onFaq: () -> Unit,
    val onModules: () -> Unit,
    val ticketComposer: TicketComposerCallbacks?,
)

/** Callbacks of the new-ticket composer sheet. */
internal class TicketComposerCallbacks(
    val onSubject: (String) -> Unit,
    val onTopic: (String) -> Unit,
    val onPlatform: (SystemPlatform) -> Unit,
    val onDescription: (String) -> Unit,
    val onToggleTranscript: () -> Unit,
    val onAddCapture: () -> Unit,
    val onRemoveCapture: (String) -> Unit,
    val onGallery: () -> Unit,
    val onAddCaptures: (List<Uri>) -> Unit,
    val onCloseCaptureSheet: () -> Unit,
    val onSend: () -> Unit,
    val onRequestDismiss: () -> Unit,
    val onDiscard: () -> Unit,
    val onKeepEditing: () -> Unit,
    val onSeeTickets: () -> Unit,
    val onViewTicket: (String) -> Unit,
    val onBackToAssistant: () -> Unit,
)
