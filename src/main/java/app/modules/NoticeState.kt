/*
 * What ModuleNoticeManager.resolveNoticeState did with a module-update notice: dropped it because
 * it asks for no notice or has no notes (SILENT), dropped it because its key was already handled
 * (DUPLICATE), parked it in the pending list (DEFERRED), or showed it now (SHOWN).
 */
package app.modules

enum class NoticeState {
    SILENT,
    DUPLICATE,
    DEFERRED,
    SHOWN,
}
