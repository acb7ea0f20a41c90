/*
 * Runs a single COUNT query over screen_cases on the caller's connection, binding enum values as
 * their stored names.
 */
package app.db.queries

import androidx.sqlite.SQLiteConnection
import app.codec.ObservationSource
import app.offers.Platform

/**
 * How many of [kind]'s cases for this exact (platform, moduleVersion, tree) were created at
 * or after [createdSinceEpochMs].
 */
class CountRecentScreenCases(
    dao: ScreenCaseDao,
    private val platform: Platform,
    private val moduleVersion: String,
    private val kind: ObservationSource,
    private val treeHash: String,
    private val createdSinceEpochMs: Long,
) : Function1<SQLiteConnection, Int> {
    override operator fun invoke(connection: SQLiteConnection): Int {
        val _stmt = connection.prepare("SELECT COUNT(*) FROM screen_cases WHERE platform = ? AND moduleVersion = ? AND kind = ? AND treeHash = ? AND createdAtEpochMs >= ?")
        try {
            // Platform and kind are bound through the same name functions
            // ScreenEntityInsertAdapter uses on insert, so the text compares equal to what was
            // stored; any other spelling would match nothing.
            _stmt.bindText(1, ScreenCaseDao.platformName(platform))
            _stmt.bindText(2, moduleVersion)
            _stmt.bindText(3, ScreenCaseDao.kindName(kind))
            _stmt.bindText(4, treeHash)
            // The bound is inclusive: a case created exactly at createdSinceEpochMs counts.
            _stmt.bindLong(5, createdSinceEpochMs)
            // COUNT without grouping always yields one row, so the fallback 0 only guards a step
            // that returns no row.
            val _result = if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            return _result
        } finally {
            _stmt.close()
        }
    }
}
