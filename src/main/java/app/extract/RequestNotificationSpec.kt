package app.extract

/** Patterns for recognising a request notification: its text and, optionally, its channel. */
data class RequestNotificationSpec(
    val textMatches: Regex,
    val channelMatches: Regex?,
)
