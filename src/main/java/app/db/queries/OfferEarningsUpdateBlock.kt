/*
 * Prepares one of two UPDATE statements by kind, binds amount at 1 (h when null) and offerId at 2,
 * and runs y0. It returns what S3_2.b reports for the connection, read before the finally closes
 * the statement.
 */
package app.db.queries

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

/**
 * Sets [OfferRecordEntity.finalEarnings], or [OfferRecordEntity.tip] for any other kind, of one
 * offer and marks it pending sync. Returns the number of changed rows.
 */
class OfferEarningsUpdateBlock(
    val amount: Double?,
    val offerId: String,
    val kind: Int,
) : (SQLiteConnection) -> Int {
    override fun invoke(__connection: SQLiteConnection): Int {
        val _sql: String
        // Only KIND_FINAL selects finalEarnings, and every other kind writes tip. Both statements
        // set pendingSync to 1.
        if (kind == KIND_FINAL) {
            _sql = "UPDATE offer_records SET finalEarnings = ?, pendingSync = 1 WHERE id = ?"
        } else {
            _sql = "UPDATE offer_records SET tip = ?, pendingSync = 1 WHERE id = ?"
        }
        val _stmt = __connection.prepare(_sql)
        try {
            val _tmpArg0 = amount
            if (_tmpArg0 == null) _stmt.bindNull(1) else _stmt.bindDouble(1, _tmpArg0)
            _stmt.bindText(2, offerId)
            _stmt.step()
            return getTotalChangedRows(__connection)
        } finally {
            _stmt.close()
        }
    }

    companion object {
        const val KIND_FINAL = 0
    }
}
