/*
 * Sets the retry counter and next retry time of one screen case, found by id, as a function run
 * over a SQLite connection the caller supplies.
 */
package app.db.queries

import androidx.sqlite.SQLiteConnection

class UpdateAttemptsTransaction(
    private val attempts: Int,
    private val nextAttemptAtEpochMs: Long,
    private val screenCaseId: String,
) : Function1<SQLiteConnection, Unit> {
    override operator fun invoke(connection: SQLiteConnection) {
        val _stmt = connection.prepare("UPDATE screen_cases SET attempts = ?, nextAttemptAtEpochMs = ? WHERE id = ?")
        try {
            _stmt.bindLong(1, attempts.toLong())
            _stmt.bindLong(2, nextAttemptAtEpochMs)
            _stmt.bindText(3, screenCaseId)
            // The result of step is ignored, so an id that matches no row changes nothing and
            // raises no error.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
