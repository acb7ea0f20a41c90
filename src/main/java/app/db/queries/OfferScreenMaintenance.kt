/*
 * Trims the offer_screens table by capture time in one DELETE and reports the deleted row count.
 */
package app.db.queries

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

/** Keeps only the [count] most recently captured offer screens; returns how many rows were deleted. */
class OfferScreenMaintenance(
    private val count: Int,
) : Function1<SQLiteConnection, Int> {
    override operator fun invoke(connection: SQLiteConnection): Int {
        // The subquery picks the offerIds of the newest count rows and every other row is deleted;
        // with 105 rows of distinct offerIds and count 100, the 5 oldest go, and count 0 deletes
        // all.
        val _sql = "DELETE FROM offer_screens WHERE offerId NOT IN (SELECT offerId FROM offer_screens ORDER BY capturedAtEpochMs DESC LIMIT ?)"
        val _stmt = connection.prepare(_sql)
        try {
            _stmt.bindLong(1, count.toLong())
            _stmt.step()
            // Read before the statement is closed; it reports the rows changed by this DELETE on
            // the same connection.
            return getTotalChangedRows(connection)
        } finally {
            _stmt.close()
        }
    }
}
