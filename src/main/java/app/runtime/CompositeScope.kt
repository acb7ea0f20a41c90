/*
 * The signed-in user's data kept on this device: the Room database (offer history, mileage,
 * vehicles, screen cases), the list of flagged screen cases and the cached module pages.
 * GkViewModel builds one with each view model and wipes it when another account signs in on this
 * device, so one user's history never shows under another account.
 */
package app.runtime

import app.modules.PageCache
import app.report.ScreenCaseRepository
import com.zenrobex.app.data.local.ZenrobexDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CompositeScope(
    /** The Room database (its compiled clear step, ClearAllTablesAction, reads it as primary). */
    @JvmField val primary: ZenrobexDatabase,
    private val screenCases: ScreenCaseRepository,
    private val pageCache: PageCache,
) {
    /** Deletes every table's rows, the flagged screen cases and the cached pages. */
    suspend fun clearAll() {
        // clearAllTables must not run on the main thread.
        withContext(Dispatchers.IO) { primary.clearAllTables() }
        screenCases.clear()
        pageCache.clear()
    }
}
