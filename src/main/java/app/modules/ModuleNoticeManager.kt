/*
 * Decides how an incoming module notice is handled, using two stored records: keys already handled
 * and modules waiting to be shown. A notice is dropped, parked in the pending list, or sent to the
 * fetcher, and removeStaleModules later drains that list through the same fetch-and-record path.
 */
package app.modules

import app.format.Language
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ModuleNoticeManager(
    private val repository: ModuleEventStore,
    private val fetcher: (ModuleUpdate, Language) -> Unit
) {
    /**
     * Only the two deciding methods take this lock; refreshModules runs inside it and must not
     * lock again, because Mutex is not reentrant.
     */
    private val mutex = Mutex()

    /**
     * Passes the module to the fetcher and records its key as handled.
     */
    suspend fun refreshModules(module: ModuleUpdate, lang: Language) {
        // The fetch runs first, so if the fetcher throws, the key is never recorded as handled.
        fetcher(module, lang)

        val currentHandled = repository.getHandledSet()
        val newHandled = currentHandled + module.key

        repository.saveHandledSet(newHandled)
    }

    /**
     * Clears the pending modules and refreshes those not yet handled.
     * Returns the number of refreshed modules.
     */
    suspend fun removeStaleModules(lang: Language): Int {
        return mutex.withLock {
            val currentList = repository.getPendingModules()
            if (currentList.isEmpty()) return@withLock 0

            // Clear the current stored payload.
            repository.savePendingModules(emptyList())

            // Filter modules that are safe to reload (not yet handled)
            val handledIds = repository.getHandledSet()
            // Pending modules that are already handled are dropped without a fetch and are not
            // counted.
            val modulesToReload = currentList.filter { !handledIds.contains(it.key) }
            modulesToReload.forEach { refreshModules( it, lang ) }

            modulesToReload.size
        }
    }

    /**
     * Core logic for evaluating how to handle an incoming module notification.
     */
    suspend fun resolveNoticeState(update: ModuleUpdate, hasDialogAvailable: Boolean, lang: Language): NoticeState {
        return mutex.withLock {
            // Validate if the module requires notification
            if (!update.notify || update.notes.isEmpty()) return@withLock NoticeState.SILENT

            // Check if this module version has already been handled
            val handledIds = repository.getHandledSet()
            if (handledIds.contains(update.key)) {
                return@withLock NoticeState.DUPLICATE
            }

            // Defer when requested, otherwise show now
            if (hasDialogAvailable) {

                // Replace any pending entry for the same platform
                val otherPlatforms = repository.getPendingModules().filter { ind ->
                    ind.platform != update.platform
                }
                // Example: with pending [A on x, B on y], update C on x gives [B, C], one entry
                // per platform with the newest last.
                val pending = otherPlatforms + update

                repository.savePendingModules(pending)

                return@withLock NoticeState.DEFERRED

            } else {
                // Refreshing records the key, so a repeat of this notice returns DUPLICATE.
                refreshModules( update, lang )

                return@withLock NoticeState.SHOWN

            }
        }
    }
}
