/*
 * The push handler of support messages (the last of GkMessagingService's handlers): a reply from
 * the team in a conversation or a ticket, a ticket received and a ticket resolved. It takes only
 * payloads of those types; while signed in and when the user's support push settings allow the
 * kind, TicketNotifier posts the notification that opens the conversation or the ticket.
 * The payload keys (type, conversation_id, ticket_number, title, body) are this app's guess: the
 * tree names none.
 */
package app.offer2

import android.util.Log
import app.data.AppStateRepository
import app.push.SupportApi

class SupportPushHandler(
    private val hasSession: suspend () -> Boolean,
    private val support: SupportApi,
    private val appState: AppStateRepository,
    private val notifier: TicketNotifier,
) {
    /** False when [data] is no support push; true once it is taken (posted or not). */
    suspend fun handlePushData(data: Map<String, String>): Boolean {
        val kind = SupportPushKind.entries.find { it.key == data["type"] } ?: return false
        if (!hasSession()) return true
        val conversationId = data["conversation_id"]?.takeIf { it.isNotBlank() }
        val ticketNumber = data["ticket_number"]?.toLongOrNull()
        if (conversationId == null && ticketNumber == null) return true
        // A reply to the ticket the user is reading needs no notification.
        if (ticketNumber != null && notifier.lastNotified.store.value == ticketNumber) return true
        // The account's support settings decide per kind; without them (offline) the defaults apply.
        val prefs = try {
            support.loadMe().supportPrefs
        } catch (e: Exception) {
            Log.w(TAG, "Support settings unavailable", e)
            null
        }
        val enabled = prefs?.push?.let {
            when (kind) {
                SupportPushKind.REPLY -> it.teamReplies
                SupportPushKind.TICKET_RECEIVED -> it.ticketReceived
                SupportPushKind.TICKET_RESOLVED -> it.ticketResolved
            }
        } ?: true
        if (!enabled) return true
        val lang = appState.fetchConfig()?.resolvedLanguage
        notifier.notify(
            kind, conversationId, ticketNumber,
            data["title"]?.takeIf { it.isNotBlank() }, data["body"]?.takeIf { it.isNotBlank() },
            prefs?.lockscreenPreview ?: true, lang,
        )
        return true
    }

    private companion object {
        const val TAG = "SupportPush"
    }
}

/** The support push types, by the payload's `type`. */
enum class SupportPushKind(val key: String) {
    REPLY("support_reply"),
    TICKET_RECEIVED("ticket_received"),
    TICKET_RESOLVED("ticket_resolved"),
}
