/*
 * Runs one of about thirty unrelated bodies from a single invoke call, chosen by the integer fixed
 * at construction. The bodies are SQL reads and writes on offer_records, mileage_segments,
 * screen_cases, offer_screens and vehicles, flag setters on h_2 and Z1.D_2, name mappers for
 * ChatAction and ScreenStage, a map-entry formatter, Android context unwrapping, and lookups on
 * U1, Z1 and r values. Each SQL case takes an o2.a_2, gets one statement from J0, turns the rows
 * into plain values or entities, and closes the statement in a finally block. Nothing is kept
 * between calls except caseIndex, so one instance can be invoked again and again.
 */
package app.history

import A6.h_2
import G4.S3_2
import G4.T3_2
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.V_2
import app.db.queries.MileageSegmentEntity
import app.db.queries.OfferDao
import app.db.queries.OfferRecordEntity
import app.db.queries.PlatformDao
import app.db.queries.SyncIssue
import app.db.queries.VehicleDao
import app.offers.OfferAction
import app.offers.ParcelSize
import model.Platform
import app.offers.RideType
import app.offers.Verdict
import app.offer2.OcrLine
import app.data.remote.ChatAction
import app.data.remote.ScreenStage

/**
 * Shared lambda body whose behaviour is picked by [caseIndex]: Room queries, Json builder
 * settings, enum and context mappers, and navigation helpers.
 */
class OfferQueryLambda(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * The second argument is not stored, so an instance built this way acts the same as one built
     * from caseIndex alone.
     */
    constructor(caseIndex: Int, outer: Any?) : this(caseIndex)

    /**
     * Always picks case 9. The VehicleDao given here is not kept, because case 9 calls
     * VehicleDao's static-style helper syncIssueToString instead.
     */
    constructor(vehicleDao: VehicleDao) : this(9)

    /**
     * What p1 must be depends on caseIndex, for example an o2.a_2 for cases 1 to 9 and a Context
     * for 19 and 20. Passing the wrong type fails the cast with ClassCastException before any
     * statement is opened. The result is Any?, so each caller has to cast it back to the type its
     * case returns.
     */
    override operator fun invoke(p1: Any?): Any? = when (caseIndex) {
        // Cases 0, 10, 11, 13 and 17 have the same body. Each sets c on the given h_2 and returns
        // Unit.
        0 -> {
            (p1 as h_2).c = true
            Unit
        }
        1 -> {
            // The cast comes before J0, so a wrong argument type throws before any statement
            // exists. That is why it sits outside the try.
            val connection = p1 as o2.a_2
            // The query returns only segments with pendingSync = 1, oldest startEpochMs first.
            // Each call therefore takes the oldest pending batch.
            val statement = connection.J0("SELECT * FROM mileage_segments WHERE pendingSync = 1 ORDER BY startEpochMs LIMIT ?")
            try {
                // The 200 goes with position 1, which is the only ? in the SQL, the LIMIT. With
                // 350 pending rows, the first call returns the 200 oldest.
                statement.j(1, 200)
                // Column positions are resolved by name once, before the row loop, so each row
                // reuses them. The strings must match the table's column names exactly, so a
                // renamed column has to be changed here too.
                val idIdx = T3_2.c(statement, "id")
                val startEpochMsIdx = T3_2.c(statement, "startEpochMs")
                val endEpochMsIdx = T3_2.c(statement, "endEpochMs")
                val fromLabelIdx = T3_2.c(statement, "fromLabel")
                val toLabelIdx = T3_2.c(statement, "toLabel")
                val kmIdx = T3_2.c(statement, "km")
                val kindIdx = T3_2.c(statement, "kind")
                val platformIdx = T3_2.c(statement, "platform")
                val vehicleIdIdx = T3_2.c(statement, "vehicleId")
                val pendingSyncIdx = T3_2.c(statement, "pendingSync")
                // With no pending rows the loop body never runs, and the empty list is returned,
                // not null.
                val results = ArrayList<MileageSegmentEntity>()
                while (statement.y0()) {
                    val tmpId = statement.s(idIdx)
                    val tmpStartEpochMs = statement.c0(startEpochMsIdx)
                    // endEpochMs is the only nullable timestamp here. When the q0 check on its
                    // index is true, the segment gets null instead of a number.
                    val tmpEndEpochMs = if (statement.q0(endEpochMsIdx)) null else statement.c0(endEpochMsIdx)
                    val tmpFromLabel = statement.s(fromLabelIdx)
                    val tmpToLabel = statement.s(toLabelIdx)
                    val tmpKm = statement.O(kmIdx)
                    // kind and platform go through PlatformDao's parsers, while the offer cases
                    // below use OfferDao's. A change to one parser does not reach the other
                    // table's reads.
                    val tmpKind = PlatformDao.parseTripPhase(statement.s(kindIdx))
                    val tmpPlatform = if (statement.q0(platformIdx)) null else PlatformDao.parsePlatform(statement.s(platformIdx))
                    val tmpVehicleId = if (statement.q0(vehicleIdIdx)) null else statement.s(vehicleIdIdx)
                    // Integer column to Boolean: any nonzero value, such as 1 or 2, gives true,
                    // and only 0 gives false.
                    val tmpPendingSync = statement.c0(pendingSyncIdx).toInt() != 0
                    // The arguments are passed by position, so their order must follow
                    // MileageSegmentEntity's constructor. Swapping two same-typed values, such as
                    // the two labels, would still compile.
                    results.add(MileageSegmentEntity(tmpId, tmpStartEpochMs, tmpEndEpochMs, tmpFromLabel, tmpToLabel, tmpKm, tmpKind, tmpPlatform, tmpVehicleId, tmpPendingSync))
                }
                results
            } finally {
                // finally runs even if a parser or constructor inside the try throws, so the
                // statement is closed on every path after J0 succeeds.
                statement.close()
            }
        }
        2 -> {
            val connection = p1 as o2.a_2
            // DISTINCT plus ORDER BY gives each stored platform text once, in sorted order. An
            // empty table gives an empty list.
            val statement = connection.J0("SELECT DISTINCT platform FROM offer_records ORDER BY platform")
            try {
                val results = ArrayList<String>()
                while (statement.y0()) {
                    // Column 0 is the single selected column. The raw text is returned as is, not
                    // run through a platform parser as the entity reads are.
                    val tmpRaw = statement.s(0)
                    results.add(tmpRaw)
                }
                results
            } finally {
                statement.close()
            }
        }
        3 -> {
            val connection = p1 as o2.a_2
            // Newest first, because of DESC on receivedAtEpochMs, so the list starts with the
            // latest offer.
            val statement = connection.J0("SELECT * FROM offer_records ORDER BY receivedAtEpochMs DESC LIMIT ?")
            try {
                // The 3 belongs to the LIMIT ?, so at most the three latest offers come back.
                // There are fewer if the table holds fewer.
                statement.j(1, 3)
                // Cases 3, 4 and 5 each keep their own copy of this 33-column list and row
                // mapping. Adding or renaming a column means editing all three the same way.
                val idIdx = T3_2.c(statement, "id")
                val platformIdx = T3_2.c(statement, "platform")
                val receivedAtEpochMsIdx = T3_2.c(statement, "receivedAtEpochMs")
                val priceIdx = T3_2.c(statement, "price")
                val pickupKmIdx = T3_2.c(statement, "pickupKm")
                val pickupMinIdx = T3_2.c(statement, "pickupMin")
                val tripKmIdx = T3_2.c(statement, "tripKm")
                val tripMinIdx = T3_2.c(statement, "tripMin")
                val stopsIdx = T3_2.c(statement, "stops")
                val ordersIdx = T3_2.c(statement, "orders")
                val batchedIdx = T3_2.c(statement, "batched")
                val riderRatingIdx = T3_2.c(statement, "riderRating")
                val rideTypeIdx = T3_2.c(statement, "rideType")
                val visibleTipIdx = T3_2.c(statement, "visibleTip")
                val merchantIdx = T3_2.c(statement, "merchant")
                val destinationLatIdx = T3_2.c(statement, "destinationLat")
                val destinationLngIdx = T3_2.c(statement, "destinationLng")
                val destinationNameIdx = T3_2.c(statement, "destinationName")
                val parcelSizeIdx = T3_2.c(statement, "parcelSize")
                val weightKgIdx = T3_2.c(statement, "weightKg")
                val loadingHelpIdx = T3_2.c(statement, "loadingHelp")
                val verdictIdx = T3_2.c(statement, "verdict")
                val ruleResultsJsonIdx = T3_2.c(statement, "ruleResultsJson")
                val minPriceToPassIdx = T3_2.c(statement, "minPriceToPass")
                val actionIdx = T3_2.c(statement, "action")
                val finalEarningsIdx = T3_2.c(statement, "finalEarnings")
                val tipIdx = T3_2.c(statement, "tip")
                val profileNameIdx = T3_2.c(statement, "profileName")
                val timelineJsonIdx = T3_2.c(statement, "timelineJson")
                val summaryIdx = T3_2.c(statement, "summary")
                val pendingSyncIdx = T3_2.c(statement, "pendingSync")
                val excellentIdx = T3_2.c(statement, "excellent")
                val previousPriceIdx = T3_2.c(statement, "previousPrice")
                val results = ArrayList<OfferRecordEntity>()
                // Each row becomes one OfferRecordEntity. Columns read without a q0 guard (id,
                // platform, receivedAtEpochMs, price, stops, orders, batched, verdict,
                // ruleResultsJson, action, profileName, timelineJson, pendingSync) are taken as
                // always present.
                while (statement.y0()) {
                    val tmpId = statement.s(idIdx)
                    // platform, rideType, parcelSize, verdict and action are stored as text and
                    // turned into their types by the OfferDao parsers.
                    val tmpPlatform = OfferDao.parsePlatform(statement.s(platformIdx))
                    val tmpReceivedAtEpochMs = statement.c0(receivedAtEpochMsIdx)
                    val tmpPrice = statement.O(priceIdx)
                    val tmpPickupKm = if (statement.q0(pickupKmIdx)) null else statement.O(pickupKmIdx)
                    // Whole-number fields are read as Long and narrowed with toInt. A stored value
                    // above Int.MAX_VALUE would wrap instead of failing.
                    val tmpPickupMin = if (statement.q0(pickupMinIdx)) null else statement.c0(pickupMinIdx).toInt()
                    val tmpTripKm = if (statement.q0(tripKmIdx)) null else statement.O(tripKmIdx)
                    val tmpTripMin = if (statement.q0(tripMinIdx)) null else statement.c0(tripMinIdx).toInt()
                    val tmpStops = statement.c0(stopsIdx).toInt()
                    val tmpOrders = statement.c0(ordersIdx).toInt()
                    val tmpBatched = statement.c0(batchedIdx).toInt() != 0
                    val tmpRiderRating = if (statement.q0(riderRatingIdx)) null else statement.O(riderRatingIdx)
                    val tmpRideType = if (statement.q0(rideTypeIdx)) null else OfferDao.parseRideTier(statement.s(rideTypeIdx))
                    val tmpVisibleTip = if (statement.q0(visibleTipIdx)) null else statement.O(visibleTipIdx)
                    val tmpMerchant = if (statement.q0(merchantIdx)) null else statement.s(merchantIdx)
                    val tmpDestinationLat = if (statement.q0(destinationLatIdx)) null else statement.O(destinationLatIdx)
                    val tmpDestinationLng = if (statement.q0(destinationLngIdx)) null else statement.O(destinationLngIdx)
                    val tmpDestinationName = if (statement.q0(destinationNameIdx)) null else statement.s(destinationNameIdx)
                    val tmpParcelSize = if (statement.q0(parcelSizeIdx)) null else OfferDao.parseVehicleSize(statement.s(parcelSizeIdx))
                    val tmpWeightKg = if (statement.q0(weightKgIdx)) null else statement.O(weightKgIdx)
                    // loadingHelp is a three-state value. A null column stays null, 0 becomes
                    // false, and any other number becomes true.
                    val tmpLoadingHelp = if (statement.q0(loadingHelpIdx)) null else statement.c0(loadingHelpIdx).toInt() != 0
                    val tmpVerdict = OfferDao.parseRating(statement.s(verdictIdx))
                    val tmpRuleResultsJson = statement.s(ruleResultsJsonIdx)
                    val tmpMinPriceToPass = if (statement.q0(minPriceToPassIdx)) null else statement.O(minPriceToPassIdx)
                    val tmpAction = OfferDao.parseOutcome(statement.s(actionIdx))
                    val tmpFinalEarnings = if (statement.q0(finalEarningsIdx)) null else statement.O(finalEarningsIdx)
                    val tmpTip = if (statement.q0(tipIdx)) null else statement.O(tipIdx)
                    val tmpProfileName = statement.s(profileNameIdx)
                    val tmpTimelineJson = statement.s(timelineJsonIdx)
                    val tmpSummary = if (statement.q0(summaryIdx)) null else statement.s(summaryIdx)
                    val tmpPendingSync = statement.c0(pendingSyncIdx).toInt() != 0
                    // excellent follows the same three-state rule as loadingHelp, so null means
                    // not set, not false.
                    val tmpExcellent = if (statement.q0(excellentIdx)) null else statement.c0(excellentIdx).toInt() != 0
                    val tmpPreviousPrice = if (statement.q0(previousPriceIdx)) null else statement.O(previousPriceIdx)
                    // This is a positional call with 33 arguments. Several neighbours share a
                    // type, such as pickupKm and tripKm or tip and visibleTip, so a misordered
                    // pair would compile and silently mix up the fields.
                    results.add(OfferRecordEntity(tmpId, tmpPlatform, tmpReceivedAtEpochMs, tmpPrice, tmpPickupKm, tmpPickupMin, tmpTripKm, tmpTripMin, tmpStops, tmpOrders, tmpBatched, tmpRiderRating, tmpRideType, tmpVisibleTip, tmpMerchant, tmpDestinationLat, tmpDestinationLng, tmpDestinationName, tmpParcelSize, tmpWeightKg, tmpLoadingHelp, tmpVerdict, tmpRuleResultsJson, tmpMinPriceToPass, tmpAction, tmpFinalEarnings, tmpTip, tmpProfileName, tmpTimelineJson, tmpSummary, tmpPendingSync, tmpExcellent, tmpPreviousPrice))
                }
                results
            } finally {
                statement.close()
            }
        }
        4 -> {
            val connection = p1 as o2.a_2
            // Same mapping as case 3, but limited to rows with pendingSync = 1, oldest first. A
            // caller working through pending records gets them in the order they were received.
            val statement = connection.J0("SELECT * FROM offer_records WHERE pendingSync = 1 ORDER BY receivedAtEpochMs LIMIT ?")
            try {
                // Up to 200 records per call. With 450 pending rows, three calls are needed, each
                // returning the oldest ones still pending.
                statement.j(1, 200)
                val idIdx = T3_2.c(statement, "id")
                val platformIdx = T3_2.c(statement, "platform")
                val receivedAtEpochMsIdx = T3_2.c(statement, "receivedAtEpochMs")
                val priceIdx = T3_2.c(statement, "price")
                val pickupKmIdx = T3_2.c(statement, "pickupKm")
                val pickupMinIdx = T3_2.c(statement, "pickupMin")
                val tripKmIdx = T3_2.c(statement, "tripKm")
                val tripMinIdx = T3_2.c(statement, "tripMin")
                val stopsIdx = T3_2.c(statement, "stops")
                val ordersIdx = T3_2.c(statement, "orders")
                val batchedIdx = T3_2.c(statement, "batched")
                val riderRatingIdx = T3_2.c(statement, "riderRating")
                val rideTypeIdx = T3_2.c(statement, "rideType")
                val visibleTipIdx = T3_2.c(statement, "visibleTip")
                val merchantIdx = T3_2.c(statement, "merchant")
                val destinationLatIdx = T3_2.c(statement, "destinationLat")
                val destinationLngIdx = T3_2.c(statement, "destinationLng")
                val destinationNameIdx = T3_2.c(statement, "destinationName")
                val parcelSizeIdx = T3_2.c(statement, "parcelSize")
                val weightKgIdx = T3_2.c(statement, "weightKg")
                val loadingHelpIdx = T3_2.c(statement, "loadingHelp")
                val verdictIdx = T3_2.c(statement, "verdict")
                val ruleResultsJsonIdx = T3_2.c(statement, "ruleResultsJson")
                val minPriceToPassIdx = T3_2.c(statement, "minPriceToPass")
                val actionIdx = T3_2.c(statement, "action")
                val finalEarningsIdx = T3_2.c(statement, "finalEarnings")
                val tipIdx = T3_2.c(statement, "tip")
                val profileNameIdx = T3_2.c(statement, "profileName")
                val timelineJsonIdx = T3_2.c(statement, "timelineJson")
                val summaryIdx = T3_2.c(statement, "summary")
                val pendingSyncIdx = T3_2.c(statement, "pendingSync")
                val excellentIdx = T3_2.c(statement, "excellent")
                val previousPriceIdx = T3_2.c(statement, "previousPrice")
                val results = ArrayList<OfferRecordEntity>()
                while (statement.y0()) {
                    val tmpId = statement.s(idIdx)
                    val tmpPlatform = OfferDao.parsePlatform(statement.s(platformIdx))
                    val tmpReceivedAtEpochMs = statement.c0(receivedAtEpochMsIdx)
                    val tmpPrice = statement.O(priceIdx)
                    val tmpPickupKm = if (statement.q0(pickupKmIdx)) null else statement.O(pickupKmIdx)
                    val tmpPickupMin = if (statement.q0(pickupMinIdx)) null else statement.c0(pickupMinIdx).toInt()
                    val tmpTripKm = if (statement.q0(tripKmIdx)) null else statement.O(tripKmIdx)
                    val tmpTripMin = if (statement.q0(tripMinIdx)) null else statement.c0(tripMinIdx).toInt()
                    val tmpStops = statement.c0(stopsIdx).toInt()
                    val tmpOrders = statement.c0(ordersIdx).toInt()
                    val tmpBatched = statement.c0(batchedIdx).toInt() != 0
                    val tmpRiderRating = if (statement.q0(riderRatingIdx)) null else statement.O(riderRatingIdx)
                    val tmpRideType = if (statement.q0(rideTypeIdx)) null else OfferDao.parseRideTier(statement.s(rideTypeIdx))
                    val tmpVisibleTip = if (statement.q0(visibleTipIdx)) null else statement.O(visibleTipIdx)
                    val tmpMerchant = if (statement.q0(merchantIdx)) null else statement.s(merchantIdx)
                    val tmpDestinationLat = if (statement.q0(destinationLatIdx)) null else statement.O(destinationLatIdx)
                    val tmpDestinationLng = if (statement.q0(destinationLngIdx)) null else statement.O(destinationLngIdx)
                    val tmpDestinationName = if (statement.q0(destinationNameIdx)) null else statement.s(destinationNameIdx)
                    val tmpParcelSize = if (statement.q0(parcelSizeIdx)) null else OfferDao.parseVehicleSize(statement.s(parcelSizeIdx))
                    val tmpWeightKg = if (statement.q0(weightKgIdx)) null else statement.O(weightKgIdx)
                    val tmpLoadingHelp = if (statement.q0(loadingHelpIdx)) null else statement.c0(loadingHelpIdx).toInt() != 0
                    val tmpVerdict = OfferDao.parseRating(statement.s(verdictIdx))
                    val tmpRuleResultsJson = statement.s(ruleResultsJsonIdx)
                    val tmpMinPriceToPass = if (statement.q0(minPriceToPassIdx)) null else statement.O(minPriceToPassIdx)
                    val tmpAction = OfferDao.parseOutcome(statement.s(actionIdx))
                    val tmpFinalEarnings = if (statement.q0(finalEarningsIdx)) null else statement.O(finalEarningsIdx)
                    val tmpTip = if (statement.q0(tipIdx)) null else statement.O(tipIdx)
                    val tmpProfileName = statement.s(profileNameIdx)
                    val tmpTimelineJson = statement.s(timelineJsonIdx)
                    val tmpSummary = if (statement.q0(summaryIdx)) null else statement.s(summaryIdx)
                    val tmpPendingSync = statement.c0(pendingSyncIdx).toInt() != 0
                    val tmpExcellent = if (statement.q0(excellentIdx)) null else statement.c0(excellentIdx).toInt() != 0
                    val tmpPreviousPrice = if (statement.q0(previousPriceIdx)) null else statement.O(previousPriceIdx)
                    // This entity is built exactly as in case 3, and the two copies must stay in
                    // step.
                    results.add(OfferRecordEntity(tmpId, tmpPlatform, tmpReceivedAtEpochMs, tmpPrice, tmpPickupKm, tmpPickupMin, tmpTripKm, tmpTripMin, tmpStops, tmpOrders, tmpBatched, tmpRiderRating, tmpRideType, tmpVisibleTip, tmpMerchant, tmpDestinationLat, tmpDestinationLng, tmpDestinationName, tmpParcelSize, tmpWeightKg, tmpLoadingHelp, tmpVerdict, tmpRuleResultsJson, tmpMinPriceToPass, tmpAction, tmpFinalEarnings, tmpTip, tmpProfileName, tmpTimelineJson, tmpSummary, tmpPendingSync, tmpExcellent, tmpPreviousPrice))
                }
                results
            } finally {
                statement.close()
            }
        }
        5 -> {
            val connection = p1 as o2.a_2
            // LIMIT 1 is written into the SQL, so unlike cases 3 and 4 nothing is passed before
            // the columns are resolved.
            val statement = connection.J0("SELECT * FROM offer_records ORDER BY receivedAtEpochMs DESC LIMIT 1")
            try {
                val idIdx = T3_2.c(statement, "id")
                val platformIdx = T3_2.c(statement, "platform")
                val receivedAtEpochMsIdx = T3_2.c(statement, "receivedAtEpochMs")
                val priceIdx = T3_2.c(statement, "price")
                val pickupKmIdx = T3_2.c(statement, "pickupKm")
                val pickupMinIdx = T3_2.c(statement, "pickupMin")
                val tripKmIdx = T3_2.c(statement, "tripKm")
                val tripMinIdx = T3_2.c(statement, "tripMin")
                val stopsIdx = T3_2.c(statement, "stops")
                val ordersIdx = T3_2.c(statement, "orders")
                val batchedIdx = T3_2.c(statement, "batched")
                val riderRatingIdx = T3_2.c(statement, "riderRating")
                val rideTypeIdx = T3_2.c(statement, "rideType")
                val visibleTipIdx = T3_2.c(statement, "visibleTip")
                val merchantIdx = T3_2.c(statement, "merchant")
                val destinationLatIdx = T3_2.c(statement, "destinationLat")
                val destinationLngIdx = T3_2.c(statement, "destinationLng")
                val destinationNameIdx = T3_2.c(statement, "destinationName")
                val parcelSizeIdx = T3_2.c(statement, "parcelSize")
                val weightKgIdx = T3_2.c(statement, "weightKg")
                val loadingHelpIdx = T3_2.c(statement, "loadingHelp")
                val verdictIdx = T3_2.c(statement, "verdict")
                val ruleResultsJsonIdx = T3_2.c(statement, "ruleResultsJson")
                val minPriceToPassIdx = T3_2.c(statement, "minPriceToPass")
                val actionIdx = T3_2.c(statement, "action")
                val finalEarningsIdx = T3_2.c(statement, "finalEarnings")
                val tipIdx = T3_2.c(statement, "tip")
                val profileNameIdx = T3_2.c(statement, "profileName")
                val timelineJsonIdx = T3_2.c(statement, "timelineJson")
                val summaryIdx = T3_2.c(statement, "summary")
                val pendingSyncIdx = T3_2.c(statement, "pendingSync")
                val excellentIdx = T3_2.c(statement, "excellent")
                val previousPriceIdx = T3_2.c(statement, "previousPrice")
                // _result is null when the first y0 call is false. An empty offer_records table
                // therefore yields null, not an exception.
                val _result: OfferRecordEntity?
                if (statement.y0()) {
                    // Each field is declared with its type and then assigned once. The nullable
                    // ones take null when the q0 check on their index is true.
                    val _tmpId: String
                    _tmpId = statement.s(idIdx)
                    val _tmpPlatform: Platform
                    _tmpPlatform = OfferDao.parsePlatform(statement.s(platformIdx))
                    val _tmpReceivedAtEpochMs: Long
                    _tmpReceivedAtEpochMs = statement.c0(receivedAtEpochMsIdx)
                    val _tmpPrice: Double
                    _tmpPrice = statement.O(priceIdx)
                    val _tmpPickupKm: Double?
                    if (statement.q0(pickupKmIdx)) {
                        _tmpPickupKm = null
                    } else {
                        _tmpPickupKm = statement.O(pickupKmIdx)
                    }
                    val _tmpPickupMin: Int?
                    if (statement.q0(pickupMinIdx)) {
                        _tmpPickupMin = null
                    } else {
                        _tmpPickupMin = statement.c0(pickupMinIdx).toInt()
                    }
                    val _tmpTripKm: Double?
                    if (statement.q0(tripKmIdx)) {
                        _tmpTripKm = null
                    } else {
                        _tmpTripKm = statement.O(tripKmIdx)
                    }
                    val _tmpTripMin: Int?
                    if (statement.q0(tripMinIdx)) {
                        _tmpTripMin = null
                    } else {
                        _tmpTripMin = statement.c0(tripMinIdx).toInt()
                    }
                    val _tmpStops: Int
                    _tmpStops = statement.c0(stopsIdx).toInt()
                    val _tmpOrders: Int
                    _tmpOrders = statement.c0(ordersIdx).toInt()
                    val _tmpBatched: Boolean
                    val _tmp: Int
                    // batched is a non-null Boolean, so a stored 0 gives false and any other value
                    // gives true.
                    _tmp = statement.c0(batchedIdx).toInt()
                    _tmpBatched = _tmp != 0
                    val _tmpRiderRating: Double?
                    if (statement.q0(riderRatingIdx)) {
                        _tmpRiderRating = null
                    } else {
                        _tmpRiderRating = statement.O(riderRatingIdx)
                    }
                    val _tmpRideType: RideType?
                    if (statement.q0(rideTypeIdx)) {
                        _tmpRideType = null
                    } else {
                        _tmpRideType = OfferDao.parseRideTier(statement.s(rideTypeIdx))
                    }
                    val _tmpVisibleTip: Double?
                    if (statement.q0(visibleTipIdx)) {
                        _tmpVisibleTip = null
                    } else {
                        _tmpVisibleTip = statement.O(visibleTipIdx)
                    }
                    val _tmpMerchant: String?
                    if (statement.q0(merchantIdx)) {
                        _tmpMerchant = null
                    } else {
                        _tmpMerchant = statement.s(merchantIdx)
                    }
                    val _tmpDestinationLat: Double?
                    if (statement.q0(destinationLatIdx)) {
                        _tmpDestinationLat = null
                    } else {
                        _tmpDestinationLat = statement.O(destinationLatIdx)
                    }
                    val _tmpDestinationLng: Double?
                    if (statement.q0(destinationLngIdx)) {
                        _tmpDestinationLng = null
                    } else {
                        _tmpDestinationLng = statement.O(destinationLngIdx)
                    }
                    val _tmpDestinationName: String?
                    if (statement.q0(destinationNameIdx)) {
                        _tmpDestinationName = null
                    } else {
                        _tmpDestinationName = statement.s(destinationNameIdx)
                    }
                    val _tmpParcelSize: ParcelSize?
                    if (statement.q0(parcelSizeIdx)) {
                        _tmpParcelSize = null
                    } else {
                        _tmpParcelSize = OfferDao.parseVehicleSize(statement.s(parcelSizeIdx))
                    }
                    val _tmpWeightKg: Double?
                    if (statement.q0(weightKgIdx)) {
                        _tmpWeightKg = null
                    } else {
                        _tmpWeightKg = statement.O(weightKgIdx)
                    }
                    val _tmpLoadingHelp: Boolean?
                    val _tmp_1: Int?
                    if (statement.q0(loadingHelpIdx)) {
                        // The Int? step keeps a null column apart from a stored 0 before it is
                        // turned into a Boolean.
                        _tmp_1 = null
                    } else {
                        _tmp_1 = statement.c0(loadingHelpIdx).toInt()
                    }
                    // let runs only on a non-null Int, so null stays null. For example, 0 gives
                    // false and 5 gives true.
                    _tmpLoadingHelp = _tmp_1?.let { it != 0 }
                    val _tmpVerdict: Verdict
                    _tmpVerdict = OfferDao.parseRating(statement.s(verdictIdx))
                    val _tmpRuleResultsJson: String
                    _tmpRuleResultsJson = statement.s(ruleResultsJsonIdx)
                    val _tmpMinPriceToPass: Double?
                    if (statement.q0(minPriceToPassIdx)) {
                        _tmpMinPriceToPass = null
                    } else {
                        _tmpMinPriceToPass = statement.O(minPriceToPassIdx)
                    }
                    val _tmpAction: OfferAction
                    _tmpAction = OfferDao.parseOutcome(statement.s(actionIdx))
                    val _tmpFinalEarnings: Double?
                    if (statement.q0(finalEarningsIdx)) {
                        _tmpFinalEarnings = null
                    } else {
                        _tmpFinalEarnings = statement.O(finalEarningsIdx)
                    }
                    val _tmpTip: Double?
                    if (statement.q0(tipIdx)) {
                        _tmpTip = null
                    } else {
                        _tmpTip = statement.O(tipIdx)
                    }
                    val _tmpProfileName: String
                    _tmpProfileName = statement.s(profileNameIdx)
                    val _tmpTimelineJson: String
                    _tmpTimelineJson = statement.s(timelineJsonIdx)
                    val _tmpSummary: String?
                    if (statement.q0(summaryIdx)) {
                        _tmpSummary = null
                    } else {
                        _tmpSummary = statement.s(summaryIdx)
                    }
                    val _tmpPendingSync: Boolean
                    val _tmp_2: Int
                    _tmp_2 = statement.c0(pendingSyncIdx).toInt()
                    _tmpPendingSync = _tmp_2 != 0
                    val _tmpExcellent: Boolean?
                    val _tmp_3: Int?
                    if (statement.q0(excellentIdx)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = statement.c0(excellentIdx).toInt()
                    }
                    // Same three-state conversion as loadingHelp, for excellent.
                    _tmpExcellent = _tmp_3?.let { it != 0 }
                    val _tmpPreviousPrice: Double?
                    if (statement.q0(previousPriceIdx)) {
                        _tmpPreviousPrice = null
                    } else {
                        _tmpPreviousPrice = statement.O(previousPriceIdx)
                    }
                    // The argument order matches the constructor calls in cases 3 and 4. Keep all
                    // three the same when OfferRecordEntity changes.
                    _result = OfferRecordEntity(_tmpId, _tmpPlatform, _tmpReceivedAtEpochMs, _tmpPrice, _tmpPickupKm, _tmpPickupMin, _tmpTripKm, _tmpTripMin, _tmpStops, _tmpOrders, _tmpBatched, _tmpRiderRating, _tmpRideType, _tmpVisibleTip, _tmpMerchant, _tmpDestinationLat, _tmpDestinationLng, _tmpDestinationName, _tmpParcelSize, _tmpWeightKg, _tmpLoadingHelp, _tmpVerdict, _tmpRuleResultsJson, _tmpMinPriceToPass, _tmpAction, _tmpFinalEarnings, _tmpTip, _tmpProfileName, _tmpTimelineJson, _tmpSummary, _tmpPendingSync, _tmpExcellent, _tmpPreviousPrice)
                } else {
                    // Reached only when there is no first row.
                    _result = null
                }
                _result
            } finally {
                statement.close()
            }
        }
        6 -> {
            val connection = p1 as o2.a_2
            // Counts only rows whose state is the exact text 'PENDING'. Other spellings or cases
            // are not counted.
            val statement = connection.J0("SELECT COUNT(*) FROM screen_cases WHERE state = 'PENDING'")
            try {
                val _result: Int
                // The count sits in column 0 of the single result row.
                if (statement.y0()) {
                    val _tmp: Int
                    _tmp = statement.c0(0).toInt()
                    _result = _tmp
                } else {
                    // If there is no row, the count is 0, so callers always get an Int.
                    _result = 0
                }
                _result
            } finally {
                statement.close()
            }
        }
        7 -> {
            val connection = p1 as o2.a_2
            // There is no WHERE clause, so every screen_cases row is removed, whatever its state.
            val statement = connection.J0("DELETE FROM screen_cases")
            try {
                // The boolean result of y0 is ignored here. The statement is only executed for its
                // effect.
                statement.y0()
                val _result: Int
                // The Int returned comes from S3_2.b on the same connection, called after the
                // delete and before the statement is closed in finally.
                _result = S3_2.b(connection)
                _result
            } finally {
                statement.close()
            }
        }
        8 -> {
            val connection = p1 as o2.a_2
            // Removes every row of offer_screens and returns Unit. Unlike case 7, no count is
            // returned.
            val statement = connection.J0("DELETE FROM offer_screens")
            try {
                statement.y0()
                Unit
            } finally {
                statement.close()
            }
        }
        // The constant SyncIssue.RELOADED is the only value this case clears. Other syncIssue
        // values in vehicles are left as they are.
        9 -> SyncIssue.RELOADED.let { reloadedIssue ->
            val connection = p1 as o2.a_2
            // Sets syncIssue to NULL only on rows whose stored text equals the converted RELOADED
            // value.
            val statement = connection.J0("UPDATE vehicles SET syncIssue = NULL WHERE syncIssue = ?")
            try {
                // The enum is turned into text by VehicleDao.syncIssueToString, so this comparison
                // matches only if rows were written with that same conversion.
                statement.f0(1, VehicleDao.syncIssueToString(reloadedIssue))
                statement.y0()
                // Returns Unit whether zero or many rows changed.
                Unit
            } finally {
                statement.close()
            }
        }
        // Same body as case 0.
        10 -> {
            (p1 as h_2).c = true
            Unit
        }
        11 -> {
            (p1 as h_2).c = true
            Unit
        }
        // Same body as case 0.
        12 -> {
            // The entry is split into key and value, then joined as key name, '=' and value. For
            // example, an entry whose key name is FOO and whose value is 42 gives FOO=42.
            val (platform, profileId) = p1 as Map.Entry<Platform, String>
            "${platform.name}=$profileId"
        }
        13 -> {
            (p1 as h_2).c = true
            Unit
        }
        // Uses the enum constant's declared name, so renaming a constant changes the text produced
        // here.
        14 -> (p1 as ChatAction).name
        // Same as case 14, for ScreenStage.
        15 -> (p1 as ScreenStage).name
        // Sets c and a to true and b to false on the given h_2. Case 18 has the same body.
        16 -> {
            (p1 as h_2).apply { c = true; b = false; a = true }
            Unit
        }
        17 -> {
            (p1 as h_2).c = true
            Unit
        }
        18 -> {
            (p1 as h_2).apply { c = true; b = false; a = true }
            Unit
        }
        // Returns the base context one level down when p1 is a ContextWrapper, otherwise null.
        // Only one layer is removed, not every nested wrapper.
        19 -> (p1 as Context).let { { c: Context -> if (c is ContextWrapper) c.baseContext else null }(it) }
        // Gives the same result as case 19, written without the inner lambda.
        20 -> (p1 as Context).let { innerContext -> (if (innerContext is ContextWrapper) innerContext.baseContext else null) }
        // The argument is only cast. The result of Z1.m_2() does not depend on it.
        21 -> (p1 as U1.c_2).let { Z1.m_2() }
        // Returns the h property of the given Z1.v_2.
        22 -> (p1 as Z1.v_2).let { it.h }
        // Only a Z1.w_2 produces a value: n is called on its k, with k's own b as the argument.
        // Any other Z1.v_2 gives null.
        23 -> (p1 as Z1.v_2).let { destination ->
            if (destination is Z1.w_2) destination.k.let { graphImpl -> graphImpl.n(graphImpl.b) } else null
        }
        // Sets b on the given Z1.D_2 and returns Unit.
        24 -> {
            (p1 as Z1.D_2).b = true
            Unit
        }
        // Passes V_2.b of the argument into a2.a_2. The trailing else branch does the same thing
        // with c2.b_2 instead.
        25 -> (p1 as U1.c_2).let { a2.a_2(V_2.b(it)) }
        // Returns the k property of the given Z1.j.
        26 -> (p1 as Z1.j).k
        27 -> {
            // The chain of casts must all hold: c() must return a Z1.j whose g is an a2.h_2, or a
            // ClassCastException is thrown before the loop.
            val landing = ((p1 as r.n_2).c() as Z1.j).g as a2.h_2
            // Walks the destination hierarchy; neither destination type yields a value, so the result is null.
            for (node in s4.f_2.b(landing)) {
                if (node is a2.h_2) continue
                if (node is a2.f_2) continue
            }
            null
        }
        // Returns the line's text. Any caseIndex not listed, including negatives and values above
        // 28, falls through to the else branch after this one, which casts p1 to U1.c_2.
        28 -> (p1 as OcrLine).let { it.text }
        else -> (p1 as U1.c_2).let { c2.b_2(V_2.b(it)) }
    }
}
