/*
 * The DAO methods of the four Room DAOs, as extension functions (the compiled app keeps them here,
 * in OfferQueriesKt, taking the DAO as first argument). Each one runs a query block of
 * app.db.queries through Room: performSuspending for one-shot reads and writes (writes in a
 * transaction), createFlow for observed queries that Room re-runs when one of the named tables
 * changes. SQL that the tree already holds is used as written; where a method had no SQL in the
 * tree, new SQL binds every value as a parameter.
 */
package app.schedule.ui

import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.db.queries.CountRecentScreenCases
import app.db.queries.HistoryTotalsRow
import app.db.queries.MileageSegmentEntity
import app.db.queries.OfferDao
import app.db.queries.OfferDaoQuery
import app.db.queries.OfferEarningsUpdateBlock
import app.db.queries.OfferPairsQueryBlock
import app.db.queries.OfferRecordEntity
import app.db.queries.OfferRecordInsertBlock
import app.db.queries.OfferScreenEntity
import app.db.queries.OfferScreenMaintenance
import app.db.queries.PendingEarningRow
import app.db.queries.PlatformDao
import app.db.queries.ScreenCaseDao
import app.db.queries.ScreenCaseEntity
import app.db.queries.SegmentFieldUpdate
import app.db.queries.SegmentOfferQueries
import app.db.queries.SegmentsInRange
import app.db.queries.SqlStatementAction
import app.db.queries.SyncIssue
import app.db.queries.UpdateAttemptsTransaction
import app.db.queries.UpdateOfferFinalEarnings
import app.db.queries.VehicleDao
import app.db.queries.VehicleEntity
import app.db.queries.VehicleListQuery
import app.codec.ObservationSource
import app.offers.EnergyType
import app.offers.MileageKind
import app.offers.OfferAction
import app.offers.Platform
import app.offers.Verdict
import kotlinx.coroutines.flow.Flow

// ---------------------------------------------------------------------------------------------
// offer_records (OfferDao)

/** Inserts or replaces the given records in one write transaction (upsert by id). */
suspend fun OfferDao.upsertAll(records: List<OfferRecordEntity>) {
    performSuspending(database, false, true, OfferRecordInsertBlock(this, ArrayList<Any?>(records), OfferRecordInsertBlock.KIND_OFFER_RECORD))
}

/** Inserts the given records, skipping any whose id is already stored (INSERT OR IGNORE). */
suspend fun OfferDao.insertIgnoringExisting(records: List<OfferRecordEntity>) {
    performSuspending(database, false, true, OfferRecordInsertBlock(this, ArrayList<Any?>(records), 1))
}

/** Offers received at or after [sinceEpochMs], newest first. */
@Suppress("UNCHECKED_CAST")
suspend fun OfferDao.loadSegmentedOffers(sinceEpochMs: Long): List<OfferRecordEntity> =
    performSuspending(database, true, false, OfferDaoQuery(0, sinceEpochMs, this)) as List<OfferRecordEntity>

/** Sets the action of one offer and marks it for sync; returns the number of changed rows. */
suspend fun OfferDao.updateAction(offerId: String, action: OfferAction): Int =
    performSuspending(database, false, true) { connection ->
        SqlStatementAction(
            "UPDATE offer_records SET action = ?, pendingSync = 1 WHERE id = ?",
            arrayListOf(OfferDao.outcomeName(action), offerId),
            2,
        ).invoke(connection) as Int
    }

/**
 * Accepted offers ([acceptedActions] are stored action names) on [platform] received at or after
 * [sinceEpochMs] whose final earnings are still unset, oldest first.
 */
suspend fun OfferDao.loadPendingEarnings(platform: Platform, acceptedActions: List<String>, sinceEpochMs: Long): List<PendingEarningRow> {
    val sql = StringBuilder("SELECT id, price FROM offer_records WHERE platform = ? AND action IN (")
    appendPlaceholders(sql, acceptedActions.size)
    sql.append(") AND finalEarnings IS NULL AND receivedAtEpochMs >= ? ORDER BY receivedAtEpochMs")
    return performSuspending(
        database, true, false,
        OfferPairsQueryBlock(sql.toString(), this, platform, ArrayList(acceptedActions), acceptedActions.size, sinceEpochMs),
    )
}

/** Number of stored offers with this id whose price equals [price] (null matches a NULL price). */
suspend fun OfferDao.existsAtPrice(offerId: String, price: Double?): Int =
    performSuspending(database, true, false) { connection ->
        countWithIdAndPrice(connection, "SELECT COUNT(*) FROM offer_records WHERE id = ? AND price IS ?", offerId, price)
    }

/** Number of stored offers with this id whose price is above [price]; a null price matches none. */
suspend fun OfferDao.existsAboveOffer(offerId: String, price: Double?): Int =
    performSuspending(database, true, false) { connection ->
        countWithIdAndPrice(connection, "SELECT COUNT(*) FROM offer_records WHERE id = ? AND price > ?", offerId, price)
    }

/** Writes the final earnings of an offer once (only while unset); returns the changed rows. */
suspend fun OfferDao.updateOfferFinalEarnings(offerId: String, finalEarnings: Double): Int =
    performSuspending(database, false, true, UpdateOfferFinalEarnings(finalEarnings, offerId)) as Int

/** Sets the final earnings of an offer, overwriting any earlier value; returns the changed rows. */
suspend fun OfferDao.setFinalEarnings(offerId: String, amount: Double?): Int =
    performSuspending(database, false, true, OfferEarningsUpdateBlock(amount, offerId, OfferEarningsUpdateBlock.KIND_FINAL))

/** Sets the tip of an offer; returns the changed rows. */
suspend fun OfferDao.setTip(offerId: String, amount: Double?): Int =
    performSuspending(database, false, true, OfferEarningsUpdateBlock(amount, offerId, 1))

/**
 * The history list: offers matching the optional filters (received at or after [sinceEpochMs],
 * stored platform name, stored verdict name), newest first, at most 200, re-read whenever
 * offer_records changes.
 */
fun OfferDao.observeHistory(sinceEpochMs: Long?, platform: String?, verdict: String?): Flow<List<OfferRecordEntity>> =
    createFlow(database, false, arrayOf("offer_records")) { connection ->
        val statement = connection.prepare("\n        SELECT * FROM offer_records\n        WHERE (? IS NULL OR receivedAtEpochMs >= ?)\n          AND (? IS NULL OR platform = ?)\n          AND (? IS NULL OR verdict = ?)\n        ORDER BY receivedAtEpochMs DESC\n        LIMIT ?\n        ")
        try {
            bindFilters(statement, 1, sinceEpochMs, platform, verdict)
            statement.bindLong(7, 200L)
            readOfferRecords(statement)
        } finally {
            statement.close()
        }
    }

/**
 * Totals over the same filters as [observeHistory] (without its 200-row cap): the number of offers,
 * how many have one of [acceptedActions], and the earnings of those accepted offers (final
 * earnings where known, else the offered price, plus any tip).
 */
fun OfferDao.observeHistoryTotals(acceptedActions: List<String>, sinceEpochMs: Long?, platform: String?, verdict: String?): Flow<HistoryTotalsRow> {
    val sql = StringBuilder("SELECT COUNT(*), COALESCE(SUM(CASE WHEN action IN (")
    appendPlaceholders(sql, acceptedActions.size)
    sql.append(") THEN 1 ELSE 0 END), 0), COALESCE(SUM(CASE WHEN action IN (")
    appendPlaceholders(sql, acceptedActions.size)
    sql.append(") THEN COALESCE(finalEarnings, price) + COALESCE(tip, 0) ELSE 0 END), 0.0) FROM offer_records")
    sql.append(" WHERE (? IS NULL OR receivedAtEpochMs >= ?) AND (? IS NULL OR platform = ?) AND (? IS NULL OR verdict = ?)")
    val text = sql.toString()
    return createFlow(database, false, arrayOf("offer_records")) { connection ->
        val statement = connection.prepare(text)
        try {
            // The action names fill two IN lists, then each filter fills two placeholders.
            var index = 1
            repeat(2) {
                for (name in acceptedActions) {
                    statement.bindText(index, name)
                    index++
                }
            }
            bindFilters(statement, index, sinceEpochMs, platform, verdict)
            check(statement.step()) { "The query result was empty, but expected a single row to return a NON-NULL object of type <com.zenrobex.app.`data`.local.HistoryTotalsRow>." }
            HistoryTotalsRow(statement.getDouble(2), statement.getLong(0).toInt(), statement.getLong(1).toInt())
        } finally {
            statement.close()
        }
    }
}

/** One offer by id, re-read whenever offer_records changes; null when no offer has that id. */
fun OfferDao.observeOffer(offerId: String): Flow<OfferRecordEntity?> =
    createFlow(database, false, arrayOf("offer_records")) { connection ->
        val statement = connection.prepare("SELECT * FROM offer_records WHERE id = ?")
        try {
            statement.bindText(1, offerId)
            readOfferRecords(statement).firstOrNull()
        } finally {
            statement.close()
        }
    }

/** Replaces the verdict of an offer with the one the user corrected it to; returns the changed rows. */
suspend fun OfferDao.setVerdict(offerId: String, verdict: Verdict): Int =
    performSuspending(database, false, true) { connection ->
        val statement = connection.prepare("UPDATE offer_records SET verdict = ?, pendingSync = 1 WHERE id = ?")
        try {
            statement.bindText(1, OfferDao.ratingName(this, verdict))
            statement.bindText(2, offerId)
            statement.step()
            getTotalChangedRows(connection)
        } finally {
            statement.close()
        }
    }

// ---------------------------------------------------------------------------------------------
// mileage_segments (PlatformDao)

/** Inserts the segment, or replaces the stored one with the same id. */
suspend fun PlatformDao.insert(segment: MileageSegmentEntity) {
    performSuspending(database, false, true) { connection -> cache.upsert(connection, segment) }
}

/** Segments whose start lies in [fromEpochMs, toEpochMs), newest first. */
@Suppress("UNCHECKED_CAST")
suspend fun PlatformDao.loadSegmentsInRange(fromEpochMs: Long, toEpochMs: Long): List<MileageSegmentEntity> =
    performSuspending(database, true, false, SegmentsInRange(fromEpochMs, toEpochMs, this))

/** Segments that started at or after [sinceEpochMs], newest first. */
@Suppress("UNCHECKED_CAST")
suspend fun PlatformDao.loadSegmentsSince(sinceEpochMs: Long): List<MileageSegmentEntity> =
    performSuspending(database, true, false, SegmentOfferQueries(0, sinceEpochMs)) as List<MileageSegmentEntity>

/** Changes the kind of one segment and marks it for sync; returns the changed rows. */
suspend fun PlatformDao.updateKind(segmentId: String, kind: MileageKind): Int =
    performSuspending(database, false, true, SegmentFieldUpdate(PlatformDao.tripPhaseName(kind), 0, segmentId))

/** Assigns one segment to a vehicle (or to none) and marks it for sync; returns the changed rows. */
suspend fun PlatformDao.updateVehicle(segmentId: String, vehicleId: String?): Int =
    performSuspending(database, false, true, SegmentFieldUpdate(vehicleId, 1, segmentId))

// ---------------------------------------------------------------------------------------------
// screen_cases and offer_screens (ScreenCaseDao)

/** Stores a new screen case; a second case with the same id fails (INSERT OR ABORT). */
suspend fun ScreenCaseDao.insert(screenCase: ScreenCaseEntity) {
    performSuspending(db, false, true) { connection -> insertAdapterOfScreenCaseEntity.insert(connection, screenCase) }
}

/** Up to ten PENDING cases whose next attempt is due at [nowEpochMs], oldest first. */
@Suppress("UNCHECKED_CAST")
suspend fun ScreenCaseDao.loadDue(nowEpochMs: Long): List<ScreenCaseEntity> =
    performSuspending(db, true, false, OfferDaoQuery(1, nowEpochMs, this)) as List<ScreenCaseEntity>

/** Records a failed attempt: the new attempt count and when to try again. */
suspend fun ScreenCaseDao.updateAttempts(screenCaseId: String, attempts: Int, nextAttemptAtEpochMs: Long) {
    performSuspending(db, false, true, UpdateAttemptsTransaction(attempts, nextAttemptAtEpochMs, screenCaseId))
}

/** How many cases of [kind] for this platform, module version and tree were created since then. */
suspend fun ScreenCaseDao.countRecent(platform: Platform, moduleVersion: String, kind: ObservationSource, treeHash: String, createdSinceEpochMs: Long): Int =
    performSuspending(db, true, false, CountRecentScreenCases(this, platform, moduleVersion, kind, treeHash, createdSinceEpochMs))

/** Number of cases sent since [sinceEpochMs]. */
suspend fun ScreenCaseDao.countSentSince(sinceEpochMs: Long): Int =
    performSuspending(db, true, false, SegmentOfferQueries(2, sinceEpochMs)) as Int

/** Deletes resolved (sent or rejected) cases resolved before [beforeEpochMs]; returns the count. */
suspend fun ScreenCaseDao.deleteResolvedBefore(beforeEpochMs: Long): Int =
    performSuspending(db, false, true, SegmentOfferQueries(3, beforeEpochMs)) as Int

/**
 * Stores (or replaces) the screen captured for an offer, then drops screens captured before
 * [cutoffEpochMs] and all but the newest [keep]. The compiled app names this step
 * OfferQueriesKt.upsert (UpsertContinuation).
 */
suspend fun ScreenCaseDao.insertAndTrim(screen: OfferScreenEntity, keep: Int, cutoffEpochMs: Long) {
    performSuspending(db, false, true) { connection -> upsertAdapterOfOfferScreenEntity.upsert(connection, screen) }
    performSuspending(db, false, true) { connection ->
        SegmentOfferQueries(4, cutoffEpochMs).invoke(connection)
        OfferScreenMaintenance(keep).invoke(connection)
    }
}

// ---------------------------------------------------------------------------------------------
// vehicles (VehicleDao)

/** Every stored vehicle, deleted tombstones included, oldest first. */
@Suppress("UNCHECKED_CAST")
suspend fun VehicleDao.getVehicles(): List<VehicleEntity> =
    performSuspending(db, true, false, VehicleListQuery(this, 0)) as List<VehicleEntity>

/** The vehicles not marked deleted, oldest first, re-read whenever the table changes. */
@Suppress("UNCHECKED_CAST")
fun VehicleDao.observeVehicles(): Flow<List<VehicleEntity>> =
    createFlow(db, false, arrayOf("vehicles"), VehicleListQuery(this, 2)) as Flow<List<VehicleEntity>>

/** Stores the version the server gave a vehicle. */
suspend fun VehicleDao.updateVersion(vehicleId: String, version: Long) {
    performSuspending(db, false, true, OfferDaoQuery(2, version, vehicleId))
}

/**
 * Clears pendingSync on a vehicle only while its name, energy and cost still equal the values that
 * were sent; returns the changed rows.
 */
suspend fun VehicleDao.markSyncedIfUnchanged(vehicleId: String, name: String, energy: EnergyType, costPerKm: Double?): Int =
    performSuspending(db, false, true) { connection ->
        val statement = connection.prepare("UPDATE vehicles SET pendingSync = 0 WHERE id = ? AND name = ? AND energy = ? AND costPerKm IS ?")
        try {
            statement.bindText(1, vehicleId)
            statement.bindText(2, name)
            statement.bindText(3, VehicleDao.energyToString(energy))
            if (costPerKm == null) statement.bindNull(4) else statement.bindDouble(4, costPerKm)
            statement.step()
            getTotalChangedRows(connection)
        } finally {
            statement.close()
        }
    }

/** Records a sync issue and stops retrying the save (pendingSync cleared). */
suspend fun VehicleDao.setSyncIssue(vehicleId: String, issue: SyncIssue?) {
    performSuspending(db, false, true) { connection ->
        val statement = connection.prepare("UPDATE vehicles SET pendingSync = 0, syncIssue = ? WHERE id = ?")
        try {
            if (issue == null) statement.bindNull(1) else statement.bindText(1, VehicleDao.syncIssueToString(issue))
            statement.bindText(2, vehicleId)
            statement.step()
        } finally {
            statement.close()
        }
    }
}

/** Clears the queued activation of one vehicle. */
suspend fun VehicleDao.clearPendingActivation(vehicleId: String) {
    performSuspending(db, false, true) { connection ->
        val statement = connection.prepare("UPDATE vehicles SET pendingActivation = 0 WHERE id = ?")
        try {
            statement.bindText(1, vehicleId)
            statement.step()
        } finally {
            statement.close()
        }
    }
}

// ---------------------------------------------------------------------------------------------
// helpers

/** Appends n comma-separated placeholders ("?,?,?" for 3). */
private fun appendPlaceholders(builder: StringBuilder, count: Int) {
    androidx.room.util.appendPlaceholders(builder, count)
}

/** Binds the three optional history filters, each twice, from [start] on. */
private fun bindFilters(statement: SQLiteStatement, start: Int, sinceEpochMs: Long?, platform: String?, verdict: String?) {
    if (sinceEpochMs == null) statement.bindNull(start) else statement.bindLong(start, sinceEpochMs)
    if (sinceEpochMs == null) statement.bindNull(start + 1) else statement.bindLong(start + 1, sinceEpochMs)
    if (platform == null) statement.bindNull(start + 2) else statement.bindText(start + 2, platform)
    if (platform == null) statement.bindNull(start + 3) else statement.bindText(start + 3, platform)
    if (verdict == null) statement.bindNull(start + 4) else statement.bindText(start + 4, verdict)
    if (verdict == null) statement.bindNull(start + 5) else statement.bindText(start + 5, verdict)
}

private fun countWithIdAndPrice(connection: SQLiteConnection, sql: String, offerId: String, price: Double?): Int {
    val statement = connection.prepare(sql)
    try {
        statement.bindText(1, offerId)
        if (price == null) statement.bindNull(2) else statement.bindDouble(2, price)
        return if (statement.step()) statement.getLong(0).toInt() else 0
    } finally {
        statement.close()
    }
}

/** Reads every row of a SELECT * over offer_records, converting stored names back to enums. */
private fun readOfferRecords(statement: SQLiteStatement): List<OfferRecordEntity> {
    val id = getColumnIndexOrThrow(statement, "id")
    val platform = getColumnIndexOrThrow(statement, "platform")
    val receivedAt = getColumnIndexOrThrow(statement, "receivedAtEpochMs")
    val price = getColumnIndexOrThrow(statement, "price")
    val pickupKm = getColumnIndexOrThrow(statement, "pickupKm")
    val pickupMin = getColumnIndexOrThrow(statement, "pickupMin")
    val tripKm = getColumnIndexOrThrow(statement, "tripKm")
    val tripMin = getColumnIndexOrThrow(statement, "tripMin")
    val stops = getColumnIndexOrThrow(statement, "stops")
    val orders = getColumnIndexOrThrow(statement, "orders")
    val batched = getColumnIndexOrThrow(statement, "batched")
    val riderRating = getColumnIndexOrThrow(statement, "riderRating")
    val rideType = getColumnIndexOrThrow(statement, "rideType")
    val visibleTip = getColumnIndexOrThrow(statement, "visibleTip")
    val merchant = getColumnIndexOrThrow(statement, "merchant")
    val destinationLat = getColumnIndexOrThrow(statement, "destinationLat")
    val destinationLng = getColumnIndexOrThrow(statement, "destinationLng")
    val destinationName = getColumnIndexOrThrow(statement, "destinationName")
    val parcelSize = getColumnIndexOrThrow(statement, "parcelSize")
    val weightKg = getColumnIndexOrThrow(statement, "weightKg")
    val loadingHelp = getColumnIndexOrThrow(statement, "loadingHelp")
    val verdict = getColumnIndexOrThrow(statement, "verdict")
    val ruleResultsJson = getColumnIndexOrThrow(statement, "ruleResultsJson")
    val minPriceToPass = getColumnIndexOrThrow(statement, "minPriceToPass")
    val action = getColumnIndexOrThrow(statement, "action")
    val finalEarnings = getColumnIndexOrThrow(statement, "finalEarnings")
    val tip = getColumnIndexOrThrow(statement, "tip")
    val profileName = getColumnIndexOrThrow(statement, "profileName")
    val timelineJson = getColumnIndexOrThrow(statement, "timelineJson")
    val summary = getColumnIndexOrThrow(statement, "summary")
    val pendingSync = getColumnIndexOrThrow(statement, "pendingSync")
    val excellent = getColumnIndexOrThrow(statement, "excellent")
    val previousPrice = getColumnIndexOrThrow(statement, "previousPrice")
    fun double(i: Int): Double? = if (statement.isNull(i)) null else statement.getDouble(i)
    fun int(i: Int): Int? = if (statement.isNull(i)) null else statement.getLong(i).toInt()
    fun text(i: Int): String? = if (statement.isNull(i)) null else statement.getText(i)
    val result = ArrayList<OfferRecordEntity>()
    while (statement.step()) {
        result.add(
            OfferRecordEntity(
                statement.getText(id),
                OfferDao.parsePlatform(statement.getText(platform)),
                statement.getLong(receivedAt),
                statement.getDouble(price),
                double(pickupKm),
                int(pickupMin),
                double(tripKm),
                int(tripMin),
                statement.getLong(stops).toInt(),
                statement.getLong(orders).toInt(),
                statement.getLong(batched).toInt() != 0,
                double(riderRating),
                text(rideType)?.let { OfferDao.parseRideTier(it) },
                double(visibleTip),
                text(merchant),
                double(destinationLat),
                double(destinationLng),
                text(destinationName),
                text(parcelSize)?.let { OfferDao.parseVehicleSize(it) },
                double(weightKg),
                int(loadingHelp)?.let { it != 0 },
                OfferDao.parseRating(statement.getText(verdict)),
                statement.getText(ruleResultsJson),
                double(minPriceToPass),
                OfferDao.parseOutcome(statement.getText(action)),
                double(finalEarnings),
                double(tip),
                statement.getText(profileName),
                statement.getText(timelineJson),
                text(summary),
                statement.getLong(pendingSync).toInt() != 0,
                int(excellent)?.let { it != 0 },
                double(previousPrice),
            ),
        )
    }
    return result
}
