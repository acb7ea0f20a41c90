package app.offer2

import app.offers.Platform

/**
 * One module response resolved to the concrete platform it was for, plus any title/body the server
 * sent (otherwise defaulted from the platform name).
 */
data class ModuleNotice(
    val kind: NoticeKind,
    val platform: Platform,
    val title: String?,
    val body: String?,
)
