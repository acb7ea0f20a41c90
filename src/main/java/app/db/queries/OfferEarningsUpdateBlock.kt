/*
 * Prepares one of two UPDATE statements by kind, binds amount at 1 (h when null) and offerId at 2,
 * and runs y0. It returns what S3_2.b reports for the connection, read before the finally closes
 * the statement.
 */
package app.db.queries

import G4.S3_2
import o2.a_2

/**
 * Sets [OfferRecordEntity.finalEarnings], or [OfferRecordEntity.tip] for any other kind, of one
 * offer and marks it pending sync. Returns the number of changed rows.
 */
class OfferEarningsUpdateBlock(
    val amount: Double?,
    val offerId: String,
    val kind: Int,
) : (a_2) -> Int {
    override fun invoke(__connection: a_2): Int {
        val _sql: String
        // Only KIND_FINAL selects finalEarnings, and every other kind writes tip. Both statements
        // set pendingSync to 1.
        if (kind == KIND_FINAL) {
            _sql = "UPDATE offer_records SET finalEarnings = ?, pendingSync = 1 WHERE id = ?"
        } else {
            _sql = "UPDATE offer_records SET tip = ?, pendingSync = 1 WHERE id = ?"
        }
        val _stmt = __connection.J0(_sql)
        try {
            val _tmpArg0 = amount
            if (_tmpArg0 == null) _stmt.h(1) else _stmt.f(_tmpArg0, 1)
            _stmt.f0(2, offerId)
            _stmt.y0()
            return S3_2.b(__connection)
        } finally {
            _stmt.close()
        }
    }

    companion object {
        const val KIND_FINAL = 0
    }
}
