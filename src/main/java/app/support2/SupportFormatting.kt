/*
 * Turns raw values into text for the support screens: instants become zone-aware strings, failures
 * become string resource ids, and optional names become trimmed text. errorMessageRes chooses by
 * exception type first. Only for an HttpException does the response body decide the message, with
 * ticket validation codes grouped through knownErrorCodes and every unmatched case ending at the
 * generic error.
 */
package app.support2

import app.R
import app.data.remote.ApiException
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The instant is placed in the zone before formatting, so one instant gives different wall-clock
 * text per zone. For example, 12:00Z with pattern "HH:mm" gives "14:00" in a zone two hours ahead.
 */
fun formatDateTime(instant: Instant, zone: ZoneId, pattern: String, locale: Locale?): String {
    return DateTimeFormatter.ofPattern(pattern, locale ?: Locale.getDefault(Locale.Category.FORMAT))
        .format(instant.atZone(zone))
}

/**
 * Resource id for the error message shown for a [Throwable]; anything unrecognised maps to the
 * generic message.
 */
fun Throwable?.errorMessageRes(): Int = when {
    this is ApiException.WrappedApiException -> R.string.support_error_request_failed
    this is ApiException.SessionExpiredException -> R.string.support_error_signed_out
    // The body must equal a code exactly, so a body with any text around a code lands on the
    // generic message.
    this is ApiException.HttpException -> when (responseBody) {
        "conversation_resolved" -> R.string.support_error_resolved
        "message_too_long" -> R.string.support_composer_error
        "too_many_attempts" -> R.string.support_error_try_later
        "assistant_unavailable" -> R.string.support_chat_error_unavailable
        "reopen_window_expired" -> R.string.support_error_reopen_expired
        "ticket_resolved" -> R.string.support_conversation_closed_status
        "ticket_reopen_window_expired" -> R.string.support_ticket_reopen_expired
        // Ticket validation codes share one message instead of the raw code.
        in knownErrorCodes -> R.string.support_ticket_error
        else -> R.string.support_error_generic
    }
    else -> R.string.support_error_generic
}

// Ticket error codes surfaced with the shared message (R.string.support_ticket_error).
val knownErrorCodes = setOf(
    "validation",
    "ticket_subject_required",
    "ticket_subject_too_long",
    "ticket_description_required",
    "too_many_attachments",
    "invalid_attachment",
)

fun String?.normalizeSpaces(): String = orEmpty().trim().replace(' ', ' ')
