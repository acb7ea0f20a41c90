/*
 * Counts rows with SQL the caller supplies, whose placeholders hold a list of kind names followed
 * by a cutoff time. It returns zero when no row comes back.
 */
package app.db.queries

import androidx.sqlite.SQLiteConnection

/** Binds [kinds] from position 1 on, then [cutoffEpochMs] at position [extraIndex] + 1. */
class ScreenCaseCountQuery(
    private val sqlText: String,
    private val kinds: List<String>,
    private val extraIndex: Int,
    private val cutoffEpochMs: Long,
) : (SQLiteConnection) -> Int {
    override operator fun invoke(connection: SQLiteConnection): Int {
        val _stmt = connection.prepare(sqlText)
        try {
            var _argIndex = 1
            for (_item in kinds) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            // With two kinds and extraIndex 2, the kinds go to positions 1 and 2 and the cutoff to
            // 3; extraIndex comes from the caller, not from kinds.size.
            _stmt.bindLong(extraIndex + 1, cutoffEpochMs)
            // A query that yields no row counts as 0; the SQL count is narrowed from Long to Int.
            val _result = if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            return _result
        } finally {
            _stmt.close()
        }
    }
}
