/*
 * The recorder of captured offer screens as screen cases ("improve reading accuracy"): the
 * screen-case DAO, the per-platform policies, the clock, the screen-case settings, the device
 * details (locale and install id) each case carries, the id factory of new cases, and the
 * installed version of a platform's app. The reader and report flows that call it, and with them
 * its recording steps, are not in the tree yet.
 */
package app.report

import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.db.queries.ScreenCaseDao
import app.offers.Platform
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.flow.Flow

class ScreenCaseService(
    val dao: ScreenCaseDao,
    val policies: ScreenCasePolicies,
    val clock: Clock,
    val config: ScreenCaseConfig,
    val deviceDetails: () -> DeviceDetails,
    val newId: () -> String,
    val appVersion: suspend (Platform) -> String?,
) {
    /**
     * The cases recorded since [since], all and still pending, as a flow that Room runs again
     * whenever the screen_cases table changes.
     */
    fun statsSince(since: Instant): Flow<ScreenCaseStats> =
        createFlow(dao.db, false, arrayOf("screen_cases")) { connection ->
            val stmt = connection.prepare(
                "SELECT COUNT(*), COALESCE(SUM(CASE WHEN state = 'PENDING' THEN 1 ELSE 0 END), 0) FROM screen_cases WHERE createdAtEpochMs >= ?",
            )
            try {
                stmt.bindLong(1, since.toEpochMilli())
                if (stmt.step()) ScreenCaseStats(stmt.getLong(0).toInt(), stmt.getLong(1).toInt()) else ScreenCaseStats(0, 0)
            } finally {
                stmt.close()
            }
        }

    /** Removes every recorded case and captured offer screen from this device. */
    suspend fun deleteAll() {
        performSuspending(dao.db, false, true) { connection ->
            for (table in listOf("screen_cases", "offer_screens")) {
                val stmt = connection.prepare("DELETE FROM `$table`")
                try {
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
        }
    }
}
