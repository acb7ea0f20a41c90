/*
 * Writes a ScreenCaseEntity into screen_cases for Room's insert path, turning enums into their
 * stored names and nullable fields into SQL NULL.
 */
package app.db.queries

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class ScreenEntityInsertAdapter(
    private val dao: ScreenCaseDao,
) : EntityInsertAdapter<ScreenCaseEntity>() {
    /**
     * OR ABORT makes a constraint violation, such as a repeated key, fail this statement and undo
     * its changes rather than replace the row.
     */
    override fun createQuery(): String = "INSERT OR ABORT INTO `screen_cases` (`id`,`platform`,`kind`,`moduleVersion`,`treeHash`,`offerId`,`payloadJson`,`state`,`createdAtEpochMs`,`attempts`,`nextAttemptAtEpochMs`,`resolvedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: ScreenCaseEntity) {
        // Bind positions 1 to 12 follow the column order in createQuery; moving a column there
        // means renumbering every bind below.
        val _tmp = entity.id
        statement.bindText(1, _tmp)
        // Enums are stored as names from ScreenCaseDao so platformFromName and kindFromName can
        // read them back and CountRecentScreenCases can compare them.
        val _tmp_1 = ScreenCaseDao.platformName(entity.platform)
        statement.bindText(2, _tmp_1)
        val _tmp_2 = ScreenCaseDao.kindName(entity.kind)
        statement.bindText(3, _tmp_2)
        val _tmp_3 = entity.moduleVersion
        statement.bindText(4, _tmp_3)
        val _tmp_4 = entity.treeHash
        statement.bindText(5, _tmp_4)
        val _tmp_5 = entity.offerId
        // offerId may be absent, so a null is written as SQL NULL instead of text.
        if (_tmp_5 == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmp_5)
        }
        val _tmp_6 = entity.payloadJson
        if (_tmp_6 == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmp_6)
        }
        // These are the same state names that UpdateScreenCaseStateTransaction writes and
        // stateFromName reads.
        val _tmp_7 = when (entity.state) {
            ScreenCaseState.PENDING -> "PENDING"
            ScreenCaseState.SENT -> "SENT"
            ScreenCaseState.REJECTED -> "REJECTED"
        }
        statement.bindText(8, _tmp_7)
        val _tmp_8 = entity.createdAtEpochMs
        statement.bindLong(9, _tmp_8)
        val _tmp_9 = entity.attempts
        statement.bindLong(10, _tmp_9.toLong())
        val _tmp_10 = entity.nextAttemptAtEpochMs
        statement.bindLong(11, _tmp_10)
        val _tmp_11 = entity.resolvedAtEpochMs
        // resolvedAtEpochMs defaults to null for a new case; UpdateScreenCaseStateTransaction
        // fills it in later.
        if (_tmp_11 == null) {
            statement.bindNull(12)
        } else {
            statement.bindLong(12, _tmp_11)
        }
    }
}
