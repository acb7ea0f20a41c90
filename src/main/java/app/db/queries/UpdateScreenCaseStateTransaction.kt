/*
 * Moves one screen case to a new state, records when it was resolved and clears its payload, as
 * the function ScreenCaseDao.updateScreenCaseState runs in a write transaction.
 */
package app.db.queries

import androidx.sqlite.SQLiteConnection

class UpdateScreenCaseStateTransaction(
    private val dao: ScreenCaseDao,
    private val newState: ScreenCaseState,
    private val resolvedAtEpochMs: Long,
    private val screenCaseId: String,
) : Function1<SQLiteConnection, Unit> {
    override operator fun invoke(connection: SQLiteConnection) {
        val _stmt = connection.prepare("UPDATE screen_cases SET state = ?, payloadJson = NULL, resolvedAtEpochMs = ? WHERE id = ?")
        try {
            // The state is stored as its constant name, the same text ScreenEntityInsertAdapter
            // writes and ScreenCaseDao.stateFromName reads back; a new ScreenCaseState constant
            // stops this when from compiling until it is mapped.
            val _tmp = when (newState) {
                ScreenCaseState.PENDING -> "PENDING"
                ScreenCaseState.SENT -> "SENT"
                ScreenCaseState.REJECTED -> "REJECTED"
            }
            _stmt.bindText(1, _tmp)
            _stmt.bindLong(2, resolvedAtEpochMs)
            _stmt.bindText(3, screenCaseId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
