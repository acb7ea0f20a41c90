/*
 * Prepares one SQL statement on the connection it receives, binds every value as text in list
 * order, and returns a result shaped by mode. The statement is always closed afterwards.
 */
package app.db.queries

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Runs [sql] with [bindValues] bound as text. Mode 0 returns the first column of every row,
 * mode 1 steps once and returns Unit, any other mode returns the number of changed rows.
 */
class SqlStatementAction(
    val sql: String,
    val bindValues: ArrayList<String>,
    val mode: Int,
) : Function1<Any, Any> {
    override fun invoke(`connection`: Any): Any {
        val _connection: SQLiteConnection = connection as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            // SQLite placeholder indices start at 1, so the first value fills the first question
            // mark.
            var _argIndex: Int = 1
            for (_item: String in bindValues) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            return when (mode) {
                0 -> {
                    val _result: ArrayList<String> = ArrayList()
                    while (_stmt.step()) {
                        _result.add(_stmt.getText(0))
                    }
                    _result
                }
                1 -> {
                    _stmt.step()
                    Unit
                }
                else -> {
                    _stmt.step()
                    // Counts the rows changed by the statement just stepped, so it must be read
                    // after step().
                    getTotalChangedRows(_connection)
                }
            }
        } finally {
            // Runs even when binding or stepping throws, so the prepared statement is not left
            // open.
            _stmt.close()
        }
    }
}
