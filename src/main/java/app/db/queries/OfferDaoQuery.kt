/*
 * Runs one of three SQL statements against the connection passed to invoke, chosen by kind: 0
 * reads offer_records rows into OfferRecordEntity objects, 1 reads up to ten due PENDING
 * screen_cases rows into ScreenCaseEntity objects, and any other value updates one vehicle's
 * version. The meaning of argument and sinceEpochMs changes with kind. argument is the OfferDao or
 * ScreenCaseDao whose converters turn stored text back into values, or else the vehicle id string.
 * sinceEpochMs is a lower time bound, a due cutoff or the new version. Each branch opens its own
 * statement and closes it in a finally block, so a read or converter that throws still releases
 * it.
 */
package app.db.queries

import androidx.room.util.getColumnIndexOrThrow
import app.codec.ObservationSource
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.offers.OfferAction
import app.offers.ParcelSize
import app.offers.Platform
import app.offers.RideType
import app.offers.Verdict

/**
 * Callers must pair kind with a matching argument: kind 0 needs an OfferDao, kind 1 a
 * ScreenCaseDao, and anything else a String. Otherwise the cast at the start of the branch throws
 * ClassCastException before any statement is opened.
 */
class OfferDaoQuery(val kind: Int, val sinceEpochMs: Long, val argument: Any?) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        val connection = o as SQLiteConnection
        // Only 0 and 1 are matched, so every other kind, such as 2 or -1, falls through to the
        // vehicle update; a mistyped kind therefore writes instead of reading.
        return when (kind) {
            0 -> run {
            // Offers received at or after the given time, newest first.
            val dao = (argument as OfferDao)
            // The bound is inclusive: with sinceEpochMs 1000, an offer received at exactly 1000 is
            // returned and one at 999 is not. There is no LIMIT, so every matching row is loaded
            // into memory at once.
            val sql = "SELECT * FROM offer_records WHERE receivedAtEpochMs >= ? ORDER BY receivedAtEpochMs DESC"
            val statement: SQLiteStatement = connection.prepare(sql)
            return@run try {
                var _argIndex = 1
                // The query has a single placeholder, so _argIndex never moves past 1.
                statement.bindLong(_argIndex, sinceEpochMs)
                // All of these lookups run once, before the loop, and their results are reused for
                // every row. Because the query selects *, a column added to the table but not
                // listed here is simply not read.
                val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                val _columnIndexOfPlatform = getColumnIndexOrThrow(statement, "platform")
                val _columnIndexOfReceivedAtEpochMs = getColumnIndexOrThrow(statement, "receivedAtEpochMs")
                val _columnIndexOfPrice = getColumnIndexOrThrow(statement, "price")
                val _columnIndexOfPickupKm = getColumnIndexOrThrow(statement, "pickupKm")
                val _columnIndexOfPickupMin = getColumnIndexOrThrow(statement, "pickupMin")
                val _columnIndexOfTripKm = getColumnIndexOrThrow(statement, "tripKm")
                val _columnIndexOfTripMin = getColumnIndexOrThrow(statement, "tripMin")
                val _columnIndexOfStops = getColumnIndexOrThrow(statement, "stops")
                val _columnIndexOfOrders = getColumnIndexOrThrow(statement, "orders")
                val _columnIndexOfBatched = getColumnIndexOrThrow(statement, "batched")
                val _columnIndexOfRiderRating = getColumnIndexOrThrow(statement, "riderRating")
                val _columnIndexOfRideType = getColumnIndexOrThrow(statement, "rideType")
                val _columnIndexOfVisibleTip = getColumnIndexOrThrow(statement, "visibleTip")
                val _columnIndexOfMerchant = getColumnIndexOrThrow(statement, "merchant")
                val _columnIndexOfDestinationLat = getColumnIndexOrThrow(statement, "destinationLat")
                val _columnIndexOfDestinationLng = getColumnIndexOrThrow(statement, "destinationLng")
                val _columnIndexOfDestinationName = getColumnIndexOrThrow(statement, "destinationName")
                val _columnIndexOfParcelSize = getColumnIndexOrThrow(statement, "parcelSize")
                val _columnIndexOfWeightKg = getColumnIndexOrThrow(statement, "weightKg")
                val _columnIndexOfLoadingHelp = getColumnIndexOrThrow(statement, "loadingHelp")
                val _columnIndexOfVerdict = getColumnIndexOrThrow(statement, "verdict")
                val _columnIndexOfRuleResultsJson = getColumnIndexOrThrow(statement, "ruleResultsJson")
                val _columnIndexOfMinPriceToPass = getColumnIndexOrThrow(statement, "minPriceToPass")
                val _columnIndexOfAction = getColumnIndexOrThrow(statement, "action")
                val _columnIndexOfFinalEarnings = getColumnIndexOrThrow(statement, "finalEarnings")
                val _columnIndexOfTip = getColumnIndexOrThrow(statement, "tip")
                val _columnIndexOfProfileName = getColumnIndexOrThrow(statement, "profileName")
                val _columnIndexOfTimelineJson = getColumnIndexOrThrow(statement, "timelineJson")
                val _columnIndexOfSummary = getColumnIndexOrThrow(statement, "summary")
                val _columnIndexOfPendingSync = getColumnIndexOrThrow(statement, "pendingSync")
                val _columnIndexOfExcellent = getColumnIndexOrThrow(statement, "excellent")
                val _columnIndexOfPreviousPrice = getColumnIndexOrThrow(statement, "previousPrice")
                // If the loop body never runs, this empty list is what the branch returns.
                val _result = ArrayList<OfferRecordEntity>()
                while (statement.step()) {
                    val _item: OfferRecordEntity
                    val _tmpId: String
                    _tmpId = statement.getText(_columnIndexOfId)
                    val _tmpPlatform: Platform
                    val _tmp: String
                    _tmp = statement.getText(_columnIndexOfPlatform)
                    _tmpPlatform = OfferDao.parsePlatform(_tmp)
                    val _tmpReceivedAtEpochMs: Long
                    _tmpReceivedAtEpochMs = statement.getLong(_columnIndexOfReceivedAtEpochMs)
                    val _tmpPrice: Double
                    _tmpPrice = statement.getDouble(_columnIndexOfPrice)
                    // Fields the entity declares nullable are read behind the q0 test and left
                    // null when it passes. Required ones, such as id and price, are read directly.
                    val _tmpPickupKm: Double?
                    if (statement.isNull(_columnIndexOfPickupKm)) { _tmpPickupKm = null } else { _tmpPickupKm = statement.getDouble(_columnIndexOfPickupKm) }
                    // Integer columns come back as Long and are narrowed with toInt(), which keeps
                    // only the low 32 bits. A stored 4294967297 would read as 1.
                    val _tmpPickupMin: Int?
                    if (statement.isNull(_columnIndexOfPickupMin)) { _tmpPickupMin = null } else { _tmpPickupMin = statement.getLong(_columnIndexOfPickupMin).toInt() }
                    val _tmpTripKm: Double?
                    if (statement.isNull(_columnIndexOfTripKm)) { _tmpTripKm = null } else { _tmpTripKm = statement.getDouble(_columnIndexOfTripKm) }
                    val _tmpTripMin: Int?
                    if (statement.isNull(_columnIndexOfTripMin)) { _tmpTripMin = null } else { _tmpTripMin = statement.getLong(_columnIndexOfTripMin).toInt() }
                    val _tmpStops: Int
                    _tmpStops = statement.getLong(_columnIndexOfStops).toInt()
                    val _tmpOrders: Int
                    _tmpOrders = statement.getLong(_columnIndexOfOrders).toInt()
                    val _tmpBatched: Boolean
                    val _tmp_1: Int
                    _tmp_1 = statement.getLong(_columnIndexOfBatched).toInt()
                    // A stored 0 is false and any other value is true, so 2 also reads as true.
                    // OfferRecordInsertAdapter writes only 1 or 0 here.
                    _tmpBatched = _tmp_1 != 0
                    val _tmpRiderRating: Double?
                    if (statement.isNull(_columnIndexOfRiderRating)) { _tmpRiderRating = null } else { _tmpRiderRating = statement.getDouble(_columnIndexOfRiderRating) }
                    val _tmpRideType: RideType?
                    if (statement.isNull(_columnIndexOfRideType)) { _tmpRideType = null } else {
                        val _tmp_2: String
                        _tmp_2 = statement.getText(_columnIndexOfRideType)
                        _tmpRideType = OfferDao.parseRideTier(_tmp_2)
                    }
                    val _tmpVisibleTip: Double?
                    if (statement.isNull(_columnIndexOfVisibleTip)) { _tmpVisibleTip = null } else { _tmpVisibleTip = statement.getDouble(_columnIndexOfVisibleTip) }
                    val _tmpMerchant: String?
                    if (statement.isNull(_columnIndexOfMerchant)) { _tmpMerchant = null } else { _tmpMerchant = statement.getText(_columnIndexOfMerchant) }
                    val _tmpDestinationLat: Double?
                    if (statement.isNull(_columnIndexOfDestinationLat)) { _tmpDestinationLat = null } else { _tmpDestinationLat = statement.getDouble(_columnIndexOfDestinationLat) }
                    val _tmpDestinationLng: Double?
                    if (statement.isNull(_columnIndexOfDestinationLng)) { _tmpDestinationLng = null } else { _tmpDestinationLng = statement.getDouble(_columnIndexOfDestinationLng) }
                    val _tmpDestinationName: String?
                    if (statement.isNull(_columnIndexOfDestinationName)) { _tmpDestinationName = null } else { _tmpDestinationName = statement.getText(_columnIndexOfDestinationName) }
                    val _tmpParcelSize: ParcelSize?
                    if (statement.isNull(_columnIndexOfParcelSize)) { _tmpParcelSize = null } else {
                        val _tmp_3: String
                        _tmp_3 = statement.getText(_columnIndexOfParcelSize)
                        _tmpParcelSize = OfferDao.parseVehicleSize(_tmp_3)
                    }
                    val _tmpWeightKg: Double?
                    if (statement.isNull(_columnIndexOfWeightKg)) { _tmpWeightKg = null } else { _tmpWeightKg = statement.getDouble(_columnIndexOfWeightKg) }
                    val _tmpLoadingHelp: Boolean?
                    val _tmp_4: Int?
                    if (statement.isNull(_columnIndexOfLoadingHelp)) { _tmp_4 = null } else { _tmp_4 = statement.getLong(_columnIndexOfLoadingHelp).toInt() }
                    // loadingHelp keeps three states: NULL stays null, 0 is false, and any other
                    // integer is true. excellent below follows the same rule.
                    _tmpLoadingHelp = if (_tmp_4 == null) null else _tmp_4 != 0
                    val _tmpVerdict: Verdict
                    val _tmp_5: String
                    _tmp_5 = statement.getText(_columnIndexOfVerdict)
                    // verdict, action and platform are required text columns and always go through
                    // the dao. rideType and parcelSize reach their converters only when present.
                    _tmpVerdict = OfferDao.parseRating(_tmp_5)
                    val _tmpRuleResultsJson: String
                    _tmpRuleResultsJson = statement.getText(_columnIndexOfRuleResultsJson)
                    val _tmpMinPriceToPass: Double?
                    if (statement.isNull(_columnIndexOfMinPriceToPass)) { _tmpMinPriceToPass = null } else { _tmpMinPriceToPass = statement.getDouble(_columnIndexOfMinPriceToPass) }
                    val _tmpAction: OfferAction
                    val _tmp_6: String
                    _tmp_6 = statement.getText(_columnIndexOfAction)
                    _tmpAction = OfferDao.parseOutcome(_tmp_6)
                    val _tmpFinalEarnings: Double?
                    if (statement.isNull(_columnIndexOfFinalEarnings)) { _tmpFinalEarnings = null } else { _tmpFinalEarnings = statement.getDouble(_columnIndexOfFinalEarnings) }
                    val _tmpTip: Double?
                    if (statement.isNull(_columnIndexOfTip)) { _tmpTip = null } else { _tmpTip = statement.getDouble(_columnIndexOfTip) }
                    val _tmpProfileName: String
                    _tmpProfileName = statement.getText(_columnIndexOfProfileName)
                    val _tmpTimelineJson: String
                    _tmpTimelineJson = statement.getText(_columnIndexOfTimelineJson)
                    val _tmpSummary: String?
                    if (statement.isNull(_columnIndexOfSummary)) { _tmpSummary = null } else { _tmpSummary = statement.getText(_columnIndexOfSummary) }
                    val _tmpPendingSync: Boolean
                    val _tmp_7: Int
                    _tmp_7 = statement.getLong(_columnIndexOfPendingSync).toInt()
                    _tmpPendingSync = _tmp_7 != 0
                    val _tmpExcellent: Boolean?
                    val _tmp_8: Int?
                    if (statement.isNull(_columnIndexOfExcellent)) { _tmp_8 = null } else { _tmp_8 = statement.getLong(_columnIndexOfExcellent).toInt() }
                    _tmpExcellent = if (_tmp_8 == null) null else _tmp_8 != 0
                    val _tmpPreviousPrice: Double?
                    if (statement.isNull(_columnIndexOfPreviousPrice)) { _tmpPreviousPrice = null } else { _tmpPreviousPrice = statement.getDouble(_columnIndexOfPreviousPrice) }
                    // Arguments are positional and must follow OfferRecordEntity's parameter
                    // order. Many neighbours share a type, such as the runs of Double? fields, so
                    // a swap compiles silently. A new column needs a lookup above, a read in this
                    // loop and a matching position in OfferRecordInsertAdapter.
                    _item = OfferRecordEntity(_tmpId,_tmpPlatform,_tmpReceivedAtEpochMs,_tmpPrice,_tmpPickupKm,_tmpPickupMin,_tmpTripKm,_tmpTripMin,_tmpStops,_tmpOrders,_tmpBatched,_tmpRiderRating,_tmpRideType,_tmpVisibleTip,_tmpMerchant,_tmpDestinationLat,_tmpDestinationLng,_tmpDestinationName,_tmpParcelSize,_tmpWeightKg,_tmpLoadingHelp,_tmpVerdict,_tmpRuleResultsJson,_tmpMinPriceToPass,_tmpAction,_tmpFinalEarnings,_tmpTip,_tmpProfileName,_tmpTimelineJson,_tmpSummary,_tmpPendingSync,_tmpExcellent,_tmpPreviousPrice)
                    _result.add(_item)
                }
                _result
            } finally {
                // This closes the statement whether the loop finished or a read or converter
                // threw.
                statement.close()
            }
            }
            1 -> run {
            // Pending screen cases due by the given time, oldest first, at most 10.
            val dao = (argument as ScreenCaseDao)
            // The state filter is a constant literal, so only PENDING rows come back. Sorting
            // ascending by createdAtEpochMs hands out the oldest due cases first; rows with equal
            // createdAtEpochMs come in no guaranteed order.
            val sql = "SELECT * FROM screen_cases WHERE state = 'PENDING' AND nextAttemptAtEpochMs <= ? ORDER BY createdAtEpochMs LIMIT ?"
            val statement: SQLiteStatement = connection.prepare(sql)
            return@run try {
                var _argIndex = 1
                statement.bindLong(_argIndex, sinceEpochMs)
                _argIndex = 2
                // The limit is always 10. A caller draining 25 due cases gets 10, 10 and 5 only if
                // handled cases stop matching between calls, for example by leaving PENDING or
                // moving nextAttemptAtEpochMs past the cutoff. Otherwise the same oldest 10 come
                // back each time.
                statement.bindLong(_argIndex, 10L)
                val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                val _columnIndexOfPlatform = getColumnIndexOrThrow(statement, "platform")
                val _columnIndexOfKind = getColumnIndexOrThrow(statement, "kind")
                val _columnIndexOfModuleVersion = getColumnIndexOrThrow(statement, "moduleVersion")
                val _columnIndexOfTreeHash = getColumnIndexOrThrow(statement, "treeHash")
                val _columnIndexOfOfferId = getColumnIndexOrThrow(statement, "offerId")
                val _columnIndexOfPayloadJson = getColumnIndexOrThrow(statement, "payloadJson")
                val _columnIndexOfState = getColumnIndexOrThrow(statement, "state")
                val _columnIndexOfCreatedAtEpochMs = getColumnIndexOrThrow(statement, "createdAtEpochMs")
                val _columnIndexOfAttempts = getColumnIndexOrThrow(statement, "attempts")
                val _columnIndexOfNextAttemptAtEpochMs = getColumnIndexOrThrow(statement, "nextAttemptAtEpochMs")
                val _columnIndexOfResolvedAtEpochMs = getColumnIndexOrThrow(statement, "resolvedAtEpochMs")
                val _result = ArrayList<ScreenCaseEntity>()
                while (statement.step()) {
                    val _item: ScreenCaseEntity
                    val _tmpId: String
                    _tmpId = statement.getText(_columnIndexOfId)
                    val _tmpPlatform: Platform
                    val _tmp: String
                    _tmp = statement.getText(_columnIndexOfPlatform)
                    // state is converted even though the WHERE clause already restricts it to
                    // PENDING.
                    _tmpPlatform = ScreenCaseDao.platformFromName(_tmp)
                    val _tmpKind: ObservationSource
                    val _tmp_1: String
                    _tmp_1 = statement.getText(_columnIndexOfKind)
                    _tmpKind = ScreenCaseDao.kindFromName(_tmp_1)
                    val _tmpModuleVersion: String
                    _tmpModuleVersion = statement.getText(_columnIndexOfModuleVersion)
                    val _tmpTreeHash: String
                    _tmpTreeHash = statement.getText(_columnIndexOfTreeHash)
                    val _tmpOfferId: String?
                    if (statement.isNull(_columnIndexOfOfferId)) { _tmpOfferId = null } else { _tmpOfferId = statement.getText(_columnIndexOfOfferId) }
                    val _tmpPayloadJson: String?
                    if (statement.isNull(_columnIndexOfPayloadJson)) { _tmpPayloadJson = null } else { _tmpPayloadJson = statement.getText(_columnIndexOfPayloadJson) }
                    val _tmpState: ScreenCaseState
                    val _tmp_2: String
                    _tmp_2 = statement.getText(_columnIndexOfState)
                    _tmpState = ScreenCaseDao.stateFromName(_tmp_2)
                    val _tmpCreatedAtEpochMs: Long
                    _tmpCreatedAtEpochMs = statement.getLong(_columnIndexOfCreatedAtEpochMs)
                    val _tmpAttempts: Int
                    // attempts is narrowed from Long with toInt(), while the epoch columns stay
                    // Long.
                    _tmpAttempts = statement.getLong(_columnIndexOfAttempts).toInt()
                    val _tmpNextAttemptAtEpochMs: Long
                    _tmpNextAttemptAtEpochMs = statement.getLong(_columnIndexOfNextAttemptAtEpochMs)
                    val _tmpResolvedAtEpochMs: Long?
                    if (statement.isNull(_columnIndexOfResolvedAtEpochMs)) { _tmpResolvedAtEpochMs = null } else { _tmpResolvedAtEpochMs = statement.getLong(_columnIndexOfResolvedAtEpochMs) }
                    // Arguments are positional, in ScreenCaseEntity's parameter order. The
                    // adjacent String fields moduleVersion and treeHash, and the Long epoch
                    // fields, would swap without a compile error.
                    _item = ScreenCaseEntity(_tmpId,_tmpPlatform,_tmpKind,_tmpModuleVersion,_tmpTreeHash,_tmpOfferId,_tmpPayloadJson,_tmpState,_tmpCreatedAtEpochMs,_tmpAttempts,_tmpNextAttemptAtEpochMs,_tmpResolvedAtEpochMs)
                    _result.add(_item)
                }
                _result
            } finally {
                statement.close()
            }
            }
            else -> run {
            // Sets the version of the vehicle with the given id.
            val vehicleId = (argument as String)
            // The row is matched by id alone, so the stored version is overwritten without
            // comparing it to the old one. An unknown id changes no row.
            val sql = "UPDATE vehicles SET version = ? WHERE id = ?"
            val statement: SQLiteStatement = connection.prepare(sql)
            try {
                var _argIndex = 1
                statement.bindLong(_argIndex, sinceEpochMs)
                _argIndex = 2
                statement.bindText(_argIndex, vehicleId)
                statement.step()
            } finally {
                statement.close()
            }
            // Nothing computed from the update is returned, so the caller cannot learn from this
            // result whether any vehicle row matched.
            Unit
            }
        }
    }
}
