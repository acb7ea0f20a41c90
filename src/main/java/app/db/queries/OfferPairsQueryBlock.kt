/*
 * Runs a caller-supplied query and collects (price, id) rows into a fresh list. platform fills
 * placeholder 1 as its OfferDao name, ids follow from 2, and since comes last.
 */
package app.db.queries

import app.offers.Platform
import androidx.sqlite.SQLiteConnection

class OfferPairsQueryBlock(
    val sql: String,
    offerDao: OfferDao,
    val platform: Platform,
    val ids: ArrayList<String>,
    val offset: Int,
    val since: Long,
) : (SQLiteConnection) -> ArrayList<PendingEarningRow> {
    override fun invoke(__connection: SQLiteConnection): ArrayList<PendingEarningRow> {
        val _result: ArrayList<PendingEarningRow>
        val _stmt = __connection.prepare(sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, OfferDao.platformName(platform))
            _argIndex = 2
            for (_item: String in ids) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            // since goes at offset + 2, so offset must equal ids.size: three ids fill 2, 3 and 4,
            // and since fills 5.
            _argIndex = offset + 2
            _stmt.bindLong(_argIndex, since)
            _result = ArrayList<PendingEarningRow>()
            while (_stmt.step()) {
                val _item_1: PendingEarningRow
                val _tmpId: String
                _tmpId = _stmt.getText(0)
                val _tmpPrice: Double
                _tmpPrice = _stmt.getDouble(1)
                // Column 0 is the id and column 1 the price, in PendingEarningRow's parameter
                // order.
                _item_1 = PendingEarningRow(_tmpId,_tmpPrice)
                _result.add(_item_1)
            }
        } finally {
            _stmt.close()
        }
        return _result
    }
}
