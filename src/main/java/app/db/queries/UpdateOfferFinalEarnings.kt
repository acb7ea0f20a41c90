/*
 * Records one offer's final earnings with a single SQL UPDATE on offer_records and closes the
 * statement in finally, whether or not the update throws.
 */
package app.db.queries

import G4.S3_2

class UpdateOfferFinalEarnings(val finalEarnings: Double, val offerId: String) : a6.c_2 {
    // Returns the number of rows changed by the update.
    override fun invoke(o: Any?): Any {
        val connection = o as o2.a_2
        // The IS NULL guard makes the write one-shot: a second call for the same id matches no
        // row, so the first earnings stay and pendingSync is not touched again.
        val sql = "UPDATE offer_records SET finalEarnings = ?, pendingSync = 1 WHERE id = ? AND finalEarnings IS NULL"
        val statement: o2.c_2 = connection.J0(sql)
        try {
            statement.f(finalEarnings, 1)
            statement.f0(2, offerId)
            statement.y0()
            return S3_2.b(connection)
        } finally {
            statement.close()
        }
    }
}
