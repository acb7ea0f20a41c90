/*
 * Binds an OfferScreenEntity into offer_screens; ScreenCaseDao pairs it with an update adapter to
 * form an upsert.
 */
package app.db.queries

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class OfferScreenInsertAdapter(
    private val dao: ScreenCaseDao,
) : EntityInsertAdapter<OfferScreenEntity>() {
    /**
     * A plain INSERT fails on a key conflict, which EntityUpsertAdapter catches so it can run the
     * update adapter instead.
     */
    override fun createQuery(): String = "INSERT INTO `offer_screens` (`offerId`,`platform`,`moduleVersion`,`screenJson`,`extractedJson`,`capturedAtEpochMs`) VALUES (?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: OfferScreenEntity) {
        val _tmp = entity.offerId
        statement.bindText(1, _tmp)
        // Platform is stored by name, matching how screen_cases stores it.
        val _tmp_1 = ScreenCaseDao.platformName(entity.platform)
        statement.bindText(2, _tmp_1)
        val _tmp_2 = entity.moduleVersion
        statement.bindText(3, _tmp_2)
        val _tmp_3 = entity.screenJson
        statement.bindText(4, _tmp_3)
        val _tmp_4 = entity.extractedJson
        statement.bindText(5, _tmp_4)
        val _tmp_5 = entity.capturedAtEpochMs
        statement.bindLong(6, _tmp_5)
    }
}
