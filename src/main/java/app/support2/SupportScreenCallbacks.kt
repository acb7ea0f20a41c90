package app.support2

import android.net.Uri
import app.data.remote.TicketTopic
import app.offers.Platform

/** Callbacks of the support home screen. */
class SupportScreenCallbacks(
    val onBack: () -> Unit,
    val onSettings: () -> Unit,
    val onAssistant: () -> Unit,
    val onCreateTicket: () -> Unit,
    val onFilter: (String) -> Unit,
    val onOpenTicket: (Long) -> Unit,
    val onOpenConversation: (String) -> Unit,
    val onSeeAllConversations: () -> Unit,
    val onRetry: () -> Unit,
    val onFaq: () -> Unit,
    val onModules: () -> Unit,
    val ticketComposer: TicketComposerCallbacks?,
)

/** Callbacks of the new-ticket composer sheet. */
class TicketComposerCallbacks(
    val onSubject: (String) -> Unit,
    val onTopic: (TicketTopic) -> Unit,
    val onPlatform: (Platform) -> Unit,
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
    val onViewTicket: (Long) -> Unit,
    val onBackToAssistant: () -> Unit,
)
