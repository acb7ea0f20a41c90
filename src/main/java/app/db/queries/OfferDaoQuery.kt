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

import G4.T3_2
import app.codec.ObservationSource
import app.model.DecisionOutcome
import app.model.OfferPlatform
import app.model.Rating
import app.model.RideTier
import app.model.VehicleSize

/**
 * Callers must pair kind with a matching argument: kind 0 needs an OfferDao, kind 1 a
 * ScreenCaseDao, and anything else a String. Otherwise the cast at the start of the branch throws
 * ClassCastException before any statement is opened.
 */
class OfferDaoQuery(val kind: Int, val sinceEpochMs: Long, val argument: Any?) : a6.c_2 {
    override fun invoke(o: Any?): Any {
        val connection = o as o2.a_2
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
            val statement: o2.c_2 = connection.J0(sql)
            return@run try {
                var _argIndex = 1
                // The query has a single placeholder, so _argIndex never moves past 1.
                statement.j(_argIndex, sinceEpochMs)
                // All of these lookups run once, before the loop, and their results are reused for
                // every row. Because the query selects *, a column added to the table but not
                // listed here is simply not read.
                val _columnIndexOfId = T3_2.c(statement, "id")
                val _columnIndexOfPlatform = T3_2.c(statement, "platform")
                val _columnIndexOfReceivedAtEpochMs = T3_2.c(statement, "receivedAtEpochMs")
                val _columnIndexOfPrice = T3_2.c(statement, "price")
                val _columnIndexOfPickupKm = T3_2.c(statement, "pickupKm")
                val _columnIndexOfPickupMin = T3_2.c(statement, "pickupMin")
                val _columnIndexOfTripKm = T3_2.c(statement, "tripKm")
                val _columnIndexOfTripMin = T3_2.c(statement, "tripMin")
                val _columnIndexOfStops = T3_2.c(statement, "stops")
                val _columnIndexOfOrders = T3_2.c(statement, "orders")
                val _columnIndexOfBatched = T3_2.c(statement, "batched")
                val _columnIndexOfRiderRating = T3_2.c(statement, "riderRating")
                val _columnIndexOfRideType = T3_2.c(statement, "rideType")
                val _columnIndexOfVisibleTip = T3_2.c(statement, "visibleTip")
                val _columnIndexOfMerchant = T3_2.c(statement, "merchant")
                val _columnIndexOfDestinationLat = T3_2.c(statement, "destinationLat")
                val _columnIndexOfDestinationLng = T3_2.c(statement, "destinationLng")
                val _columnIndexOfDestinationName = T3_2.c(statement, "destinationName")
                val _columnIndexOfParcelSize = T3_2.c(statement, "parcelSize")
                val _columnIndexOfWeightKg = T3_2.c(statement, "weightKg")
                val _columnIndexOfLoadingHelp = T3_2.c(statement, "loadingHelp")
                val _columnIndexOfVerdict = T3_2.c(statement, "verdict")
                val _columnIndexOfRuleResultsJson = T3_2.c(statement, "ruleResultsJson")
                val _columnIndexOfMinPriceToPass = T3_2.c(statement, "minPriceToPass")
                val _columnIndexOfAction = T3_2.c(statement, "action")
                val _columnIndexOfFinalEarnings = T3_2.c(statement, "finalEarnings")
                val _columnIndexOfTip = T3_2.c(statement, "tip")
                val _columnIndexOfProfileName = T3_2.c(statement, "profileName")
                val _columnIndexOfTimelineJson = T3_2.c(statement, "timelineJson")
                val _columnIndexOfSummary = T3_2.c(statement, "summary")
                val _columnIndexOfPendingSync = T3_2.c(statement, "pendingSync")
                val _columnIndexOfExcellent = T3_2.c(statement, "excellent")
                val _columnIndexOfPreviousPrice = T3_2.c(statement, "previousPrice")
                // If the loop body never runs, this empty list is what the branch returns.
                val _result = ArrayList<OfferRecordEntity>()
                while (statement.y0()) {
                    val _item: OfferRecordEntity
                    val _tmpId: String
                    _tmpId = statement.s(_columnIndexOfId)
                    val _tmpPlatform: OfferPlatform
                    val _tmp: String
                    _tmp = statement.s(_columnIndexOfPlatform)
                    _tmpPlatform = dao.parsePlatform(_tmp)
                    val _tmpReceivedAtEpochMs: Long
                    _tmpReceivedAtEpochMs = statement.c0(_columnIndexOfReceivedAtEpochMs)
                    val _tmpPrice: Double
                    _tmpPrice = statement.O(_columnIndexOfPrice)
                    // Fields the entity declares nullable are read behind the q0 test and left
                    // null when it passes. Required ones, such as id and price, are read directly.
                    val _tmpPickupKm: Double?
                    if (statement.q0(_columnIndexOfPickupKm)) { _tmpPickupKm = null } else { _tmpPickupKm = statement.O(_columnIndexOfPickupKm) }
                    // Integer columns come back as Long and are narrowed with toInt(), which keeps
                    // only the low 32 bits. A stored 4294967297 would read as 1.
                    val _tmpPickupMin: Int?
                    if (statement.q0(_columnIndexOfPickupMin)) { _tmpPickupMin = null } else { _tmpPickupMin = statement.c0(_columnIndexOfPickupMin).toInt() }
                    val _tmpTripKm: Double?
                    if (statement.q0(_columnIndexOfTripKm)) { _tmpTripKm = null } else { _tmpTripKm = statement.O(_columnIndexOfTripKm) }
                    val _tmpTripMin: Int?
                    if (statement.q0(_columnIndexOfTripMin)) { _tmpTripMin = null } else { _tmpTripMin = statement.c0(_columnIndexOfTripMin).toInt() }
                    val _tmpStops: Int
                    _tmpStops = statement.c0(_columnIndexOfStops).toInt()
                    val _tmpOrders: Int
                    _tmpOrders = statement.c0(_columnIndexOfOrders).toInt()
                    val _tmpBatched: Boolean
                    val _tmp_1: Int
                    _tmp_1 = statement.c0(_columnIndexOfBatched).toInt()
                    // A stored 0 is false and any other value is true, so 2 also reads as true.
                    // OfferRecordInsertAdapter writes only 1 or 0 here.
                    _tmpBatched = _tmp_1 != 0
                    val _tmpRiderRating: Double?
                    if (statement.q0(_columnIndexOfRiderRating)) { _tmpRiderRating = null } else { _tmpRiderRating = statement.O(_columnIndexOfRiderRating) }
                    val _tmpRideType: RideTier?
                    if (statement.q0(_columnIndexOfRideType)) { _tmpRideType = null } else {
                        val _tmp_2: String
                        _tmp_2 = statement.s(_columnIndexOfRideType)
                        _tmpRideType = dao.parseRideTier(_tmp_2)
                    }
                    val _tmpVisibleTip: Double?
                    if (statement.q0(_columnIndexOfVisibleTip)) { _tmpVisibleTip = null } else { _tmpVisibleTip = statement.O(_columnIndexOfVisibleTip) }
                    val _tmpMerchant: String?
                    if (statement.q0(_columnIndexOfMerchant)) { _tmpMerchant = null } else { _tmpMerchant = statement.s(_columnIndexOfMerchant) }
                    val _tmpDestinationLat: Double?
                    if (statement.q0(_columnIndexOfDestinationLat)) { _tmpDestinationLat = null } else { _tmpDestinationLat = statement.O(_columnIndexOfDestinationLat) }
                    val _tmpDestinationLng: Double?
                    if (statement.q0(_columnIndexOfDestinationLng)) { _tmpDestinationLng = null } else { _tmpDestinationLng = statement.O(_columnIndexOfDestinationLng) }
                    val _tmpDestinationName: String?
                    if (statement.q0(_columnIndexOfDestinationName)) { _tmpDestinationName = null } else { _tmpDestinationName = statement.s(_columnIndexOfDestinationName) }
                    val _tmpParcelSize: VehicleSize?
                    if (statement.q0(_columnIndexOfParcelSize)) { _tmpParcelSize = null } else {
                        val _tmp_3: String
                        _tmp_3 = statement.s(_columnIndexOfParcelSize)
                        _tmpParcelSize = dao.parseVehicleSize(_tmp_3)
                    }
                    val _tmpWeightKg: Double?
                    if (statement.q0(_columnIndexOfWeightKg)) { _tmpWeightKg = null } else { _tmpWeightKg = statement.O(_columnIndexOfWeightKg) }
                    val _tmpLoadingHelp: Boolean?
                    val _tmp_4: Int?
                    if (statement.q0(_columnIndexOfLoadingHelp)) { _tmp_4 = null } else { _tmp_4 = statement.c0(_columnIndexOfLoadingHelp).toInt() }
                    // loadingHelp keeps three states: NULL stays null, 0 is false, and any other
                    // integer is true. excellent below follows the same rule.
                    _tmpLoadingHelp = if (_tmp_4 == null) null else _tmp_4 != 0
                    val _tmpVerdict: Rating
                    val _tmp_5: String
                    _tmp_5 = statement.s(_columnIndexOfVerdict)
                    // verdict, action and platform are required text columns and always go through
                    // the dao. rideType and parcelSize reach their converters only when present.
                    _tmpVerdict = dao.parseRating(_tmp_5)
                    val _tmpRuleResultsJson: String
                    _tmpRuleResultsJson = statement.s(_columnIndexOfRuleResultsJson)
                    val _tmpMinPriceToPass: Double?
                    if (statement.q0(_columnIndexOfMinPriceToPass)) { _tmpMinPriceToPass = null } else { _tmpMinPriceToPass = statement.O(_columnIndexOfMinPriceToPass) }
                    val _tmpAction: DecisionOutcome
                    val _tmp_6: String
                    _tmp_6 = statement.s(_columnIndexOfAction)
                    _tmpAction = dao.parseOutcome(_tmp_6)
                    val _tmpFinalEarnings: Double?
                    if (statement.q0(_columnIndexOfFinalEarnings)) { _tmpFinalEarnings = null } else { _tmpFinalEarnings = statement.O(_columnIndexOfFinalEarnings) }
                    val _tmpTip: Double?
                    if (statement.q0(_columnIndexOfTip)) { _tmpTip = null } else { _tmpTip = statement.O(_columnIndexOfTip) }
                    val _tmpProfileName: String
                    _tmpProfileName = statement.s(_columnIndexOfProfileName)
                    val _tmpTimelineJson: String
                    _tmpTimelineJson = statement.s(_columnIndexOfTimelineJson)
                    val _tmpSummary: String?
                    if (statement.q0(_columnIndexOfSummary)) { _tmpSummary = null } else { _tmpSummary = statement.s(_columnIndexOfSummary) }
                    val _tmpPendingSync: Boolean
                    val _tmp_7: Int
                    _tmp_7 = statement.c0(_columnIndexOfPendingSync).toInt()
                    _tmpPendingSync = _tmp_7 != 0
                    val _tmpExcellent: Boolean?
                    val _tmp_8: Int?
                    if (statement.q0(_columnIndexOfExcellent)) { _tmp_8 = null } else { _tmp_8 = statement.c0(_columnIndexOfExcellent).toInt() }
                    _tmpExcellent = if (_tmp_8 == null) null else _tmp_8 != 0
                    val _tmpPreviousPrice: Double?
                    if (statement.q0(_columnIndexOfPreviousPrice)) { _tmpPreviousPrice = null } else { _tmpPreviousPrice = statement.O(_columnIndexOfPreviousPrice) }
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
            val statement: o2.c_2 = connection.J0(sql)
            return@run try {
                var _argIndex = 1
                statement.j(_argIndex, sinceEpochMs)
                _argIndex = 2
                // The limit is always 10. A caller draining 25 due cases gets 10, 10 and 5 only if
                // handled cases stop matching between calls, for example by leaving PENDING or
                // moving nextAttemptAtEpochMs past the cutoff. Otherwise the same oldest 10 come
                // back each time.
                statement.j(_argIndex, 10L)
                val _columnIndexOfId = T3_2.c(statement, "id")
                val _columnIndexOfPlatform = T3_2.c(statement, "platform")
                val _columnIndexOfKind = T3_2.c(statement, "kind")
                val _columnIndexOfModuleVersion = T3_2.c(statement, "moduleVersion")
                val _columnIndexOfTreeHash = T3_2.c(statement, "treeHash")
                val _columnIndexOfOfferId = T3_2.c(statement, "offerId")
                val _columnIndexOfPayloadJson = T3_2.c(statement, "payloadJson")
                val _columnIndexOfState = T3_2.c(statement, "state")
                val _columnIndexOfCreatedAtEpochMs = T3_2.c(statement, "createdAtEpochMs")
                val _columnIndexOfAttempts = T3_2.c(statement, "attempts")
                val _columnIndexOfNextAttemptAtEpochMs = T3_2.c(statement, "nextAttemptAtEpochMs")
                val _columnIndexOfResolvedAtEpochMs = T3_2.c(statement, "resolvedAtEpochMs")
                val _result = ArrayList<ScreenCaseEntity>()
                while (statement.y0()) {
                    val _item: ScreenCaseEntity
                    val _tmpId: String
                    _tmpId = statement.s(_columnIndexOfId)
                    val _tmpPlatform: OfferPlatform
                    val _tmp: String
                    _tmp = statement.s(_columnIndexOfPlatform)
                    // state is converted even though the WHERE clause already restricts it to
                    // PENDING.
                    _tmpPlatform = dao.platformFromName(_tmp)
                    val _tmpKind: ObservationSource
                    val _tmp_1: String
                    _tmp_1 = statement.s(_columnIndexOfKind)
                    _tmpKind = dao.kindFromName(_tmp_1)
                    val _tmpModuleVersion: String
                    _tmpModuleVersion = statement.s(_columnIndexOfModuleVersion)
                    val _tmpTreeHash: String
                    _tmpTreeHash = statement.s(_columnIndexOfTreeHash)
                    val _tmpOfferId: String?
                    if (statement.q0(_columnIndexOfOfferId)) { _tmpOfferId = null } else { _tmpOfferId = statement.s(_columnIndexOfOfferId) }
                    val _tmpPayloadJson: String?
                    if (statement.q0(_columnIndexOfPayloadJson)) { _tmpPayloadJson = null } else { _tmpPayloadJson = statement.s(_columnIndexOfPayloadJson) }
                    val _tmpState: ScreenCaseState
                    val _tmp_2: String
                    _tmp_2 = statement.s(_columnIndexOfState)
                    _tmpState = dao.stateFromName(_tmp_2)
                    val _tmpCreatedAtEpochMs: Long
                    _tmpCreatedAtEpochMs = statement.c0(_columnIndexOfCreatedAtEpochMs)
                    val _tmpAttempts: Int
                    // attempts is narrowed from Long with toInt(), while the epoch columns stay
                    // Long.
                    _tmpAttempts = statement.c0(_columnIndexOfAttempts).toInt()
                    val _tmpNextAttemptAtEpochMs: Long
                    _tmpNextAttemptAtEpochMs = statement.c0(_columnIndexOfNextAttemptAtEpochMs)
                    val _tmpResolvedAtEpochMs: Long?
                    if (statement.q0(_columnIndexOfResolvedAtEpochMs)) { _tmpResolvedAtEpochMs = null } else { _tmpResolvedAtEpochMs = statement.c0(_columnIndexOfResolvedAtEpochMs) }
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
            val statement: o2.c_2 = connection.J0(sql)
            try {
                var _argIndex = 1
                statement.j(_argIndex, sinceEpochMs)
                _argIndex = 2
                statement.f0(_argIndex, vehicleId)
                statement.y0()
            } finally {
                statement.close()
            }
            // Nothing computed from the update is returned, so the caller cannot learn from this
            // result whether any vehicle row matched.
            M5.E_2.a
            }
        }
    }
}
