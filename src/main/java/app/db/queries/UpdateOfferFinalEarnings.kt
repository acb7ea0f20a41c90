/*
 * Records one offer's final earnings with a single SQL UPDATE on offer_records and closes the
 * statement in finally, whether or not the update throws.
 */
package app.db.queries

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class UpdateOfferFinalEarnings(val finalEarnings: Double, val offerId: String) : (Any?) -> Any {
    // Returns the number of rows changed by the update.
    override fun invoke(o: Any?): Any {
        val connection = o as SQLiteConnection
        // The IS NULL guard makes the write one-shot: a second call for the same id matches no
        // row, so the first earnings stay and pendingSync is not touched again.
        val sql = "UPDATE offer_records SET finalEarnings = ?, pendingSync = 1 WHERE id = ? AND finalEarnings IS NULL"
        val statement: SQLiteStatement = connection.prepare(sql)
        try {
            statement.bindDouble(1, finalEarnings)
            statement.bindText(2, offerId)
            statement.step()
            return getTotalChangedRows(connection)
        } finally {
            statement.close()
        }
    }
}
