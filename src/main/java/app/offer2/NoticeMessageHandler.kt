/*
 * Turns an inbound string map into a ModuleNotice, dropping payloads whose type or platform is
 * unknown. If the dispatch check passes, it updates the page cache for the notice's kind and asks
 * NoticePoster to show it in the current app language, with the cached platform path as the report
 * id.
 */
package app.offer2

import app.data.LanguageProvider
import app.offers.Platform
import app.modules.PageCache
import app.modules.PageSource

/** Inbound module-notice handler: resolves the payload, updates the page cache for on-screen and interrupted notices, and shows the notice. */
class NoticeMessageHandler(
    private val actionRunner: suspend () -> Boolean,
    private val notices: PageCache,
    private val notifications: NoticePoster,
    private val language: LanguageProvider,
) {

    /**
     * Handles one inbound module-notice [data] payload: resolves it and, when [actionRunner] allows,
     * reacts to it and shows it. Returns false only when the payload isn't a module-notice at all.
     */
    suspend fun handle(data: Map<String, String>): Boolean {
        // The type must equal a NoticeKind key exactly; if it is missing or unknown, the payload
        // is rejected.
        val kind = data["type"]?.let { ty -> NoticeKind.entries.find { entry -> entry.key == ty } } ?: return false
        val platformName = data["platform"]?.trim()
        // The platform is matched on the enum name after trimming and ignoring case, so " foo "
        // would match an entry named FOO.
        val platform = Platform.entries.find { entry -> entry.name.equals(platformName, ignoreCase = true) }
            ?: return false
        // Blank title or body becomes null, so NoticePoster uses its localized defaults.
        val title = data["title"]?.takeIf { notBlank -> notBlank.isNotBlank() }
        val body = data["body"]?.takeIf { notBlank -> notBlank.isNotBlank() }
        val notice = ModuleNotice(kind, platform, title, body)

        // React and show the notice only when the check passes.
        if (!actionRunner()) return true
        when (notice.kind) {
            // Interrupted reading marks the platform (the home banner shows it); reading that is
            // back (ON_SCREEN, posted with the "ended" texts) clears the mark.
            NoticeKind.ON_SCREEN -> notices.containsPage(notice.platform)
            NoticeKind.INTERRUPTED -> notices.putPage(notice.platform, PageSource.SERVER)
            NoticeKind.AUTO_BACK, NoticeKind.BETA_ENDED -> {} // nothing to cache
        }
        // Localize to the current app language and link a report to the matching platform page.
        val lang = language.current()
        // A null path makes the report button fall back to the platform-wide report link.
        notifications.showNotice(notice, lang, notices.getPath(notice.platform))
        return true
    }
}
