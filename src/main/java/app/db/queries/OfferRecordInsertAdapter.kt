/*
 * Supplies an insert statement for offer_records and fills its 33 placeholders from one
 * OfferRecordEntity: b() gives the SQL and a() binds the entity. kind changes only the SQL, with 0
 * giving INSERT OR IGNORE and anything else a plain INSERT, while both binding branches are
 * identical. Positions 1 to 33 follow the column list in b(). Enum-like fields are written as text
 * through the OfferDao converters, and OfferDaoQuery reads those columns back through the same
 * DAO's parse functions.
 */
package app.db.queries

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.offers.ParcelSize
import app.offers.RideType

/**
 * Every name written through converters, such as platformName or ratingName, has to be accepted by
 * the matching parse call in OfferDaoQuery. Otherwise a stored record cannot be read back.
 */
class OfferRecordInsertAdapter(val converters: OfferDao, val kind: Int) : EntityInsertAdapter<Any>() {
    public override fun bind(statement: SQLiteStatement, entity: Any) {
        // Both branches bind the same values in the same order, and only b() depends on kind. A
        // binding change must be made in both branches, or the two insert modes drift apart.
        when (kind) {
            0 -> run {
            // entity is cast to OfferRecordEntity, so any other type throws ClassCastException
            // before anything is bound.
            val e = entity as OfferRecordEntity
            statement.bindText(1, e.id)
            statement.bindText(2, OfferDao.platformName(e.platform))
            statement.bindLong(3, e.receivedAtEpochMs)
            // The Double calls take the value first and the position second, unlike the Long and
            // String calls around them. Keep that order when adding a column.
            statement.bindDouble(4, e.price)
            val _tmpPickupKm: Double? = e.pickupKm
            // A null field goes through a separate call at the same position, so each of the 33
            // positions is bound exactly once whatever the entity holds.
            if (_tmpPickupKm == null) { statement.bindNull(5) } else { statement.bindDouble(5, _tmpPickupKm) }
            val _tmpPickupMin: Int? = e.pickupMin
            // Int fields are widened with toLong(), which loses nothing, and OfferDaoQuery narrows
            // them back with toInt().
            if (_tmpPickupMin == null) { statement.bindNull(6) } else { statement.bindLong(6, _tmpPickupMin.toLong()) }
            val _tmpTripKm: Double? = e.tripKm
            if (_tmpTripKm == null) { statement.bindNull(7) } else { statement.bindDouble(7, _tmpTripKm) }
            val _tmpTripMin: Int? = e.tripMin
            if (_tmpTripMin == null) { statement.bindNull(8) } else { statement.bindLong(8, _tmpTripMin.toLong()) }
            statement.bindLong(9, e.stops.toLong())
            statement.bindLong(10, e.orders.toLong())
            // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true, so
            // the value survives a round trip.
            val tmp: Int = if (e.batched) { 1 } else { 0 }
            statement.bindLong(11, tmp.toLong())
            val _tmpRiderRating: Double? = e.riderRating
            if (_tmpRiderRating == null) { statement.bindNull(12) } else { statement.bindDouble(12, _tmpRiderRating) }
            val _tmpRideType: RideType? = e.rideType
            // The nullable rideType and parcelSize skip their converter entirely when absent;
            // platform, verdict and action always pass through theirs.
            if (_tmpRideType == null) { statement.bindNull(13) } else { statement.bindText(13, OfferDao.rideTierName(converters, _tmpRideType)) }
            val _tmpVisibleTip: Double? = e.visibleTip
            if (_tmpVisibleTip == null) { statement.bindNull(14) } else { statement.bindDouble(14, _tmpVisibleTip) }
            val _tmpMerchant: String? = e.merchant
            if (_tmpMerchant == null) { statement.bindNull(15) } else { statement.bindText(15, _tmpMerchant) }
            val _tmpDestinationLat: Double? = e.destinationLat
            if (_tmpDestinationLat == null) { statement.bindNull(16) } else { statement.bindDouble(16, _tmpDestinationLat) }
            val _tmpDestinationLng: Double? = e.destinationLng
            if (_tmpDestinationLng == null) { statement.bindNull(17) } else { statement.bindDouble(17, _tmpDestinationLng) }
            val _tmpDestinationName: String? = e.destinationName
            if (_tmpDestinationName == null) { statement.bindNull(18) } else { statement.bindText(18, _tmpDestinationName) }
            val _tmpParcelSize: ParcelSize? = e.parcelSize
            if (_tmpParcelSize == null) { statement.bindNull(19) } else { statement.bindText(19, OfferDao.vehicleSizeName(converters, _tmpParcelSize)) }
            val _tmpWeightKg: Double? = e.weightKg
            if (_tmpWeightKg == null) { statement.bindNull(20) } else { statement.bindDouble(20, _tmpWeightKg) }
            val _tmpLoadingHelp: Boolean? = e.loadingHelp
            // A nullable Boolean maps to three stored states: null stays unbound-as-null, true
            // becomes 1 and false 0. OfferDaoQuery turns these back into null, true and false.
            val _tmp: Int? = if (_tmpLoadingHelp == null) null else { if (_tmpLoadingHelp) { 1 } else { 0 } }
            if (_tmp == null) { statement.bindNull(21) } else { statement.bindLong(21, _tmp.toLong()) }
            statement.bindText(22, OfferDao.ratingName(converters, e.verdict))
            statement.bindText(23, e.ruleResultsJson)
            val _tmpMinPriceToPass: Double? = e.minPriceToPass
            if (_tmpMinPriceToPass == null) { statement.bindNull(24) } else { statement.bindDouble(24, _tmpMinPriceToPass) }
            statement.bindText(25, OfferDao.outcomeName(e.action))
            val _tmpFinalEarnings: Double? = e.finalEarnings
            if (_tmpFinalEarnings == null) { statement.bindNull(26) } else { statement.bindDouble(26, _tmpFinalEarnings) }
            val _tmpTip: Double? = e.tip
            if (_tmpTip == null) { statement.bindNull(27) } else { statement.bindDouble(27, _tmpTip) }
            run {
                val tmp_1: String = e.profileName
                statement.bindText(28, tmp_1)
            }
            statement.bindText(29, e.timelineJson)
            val _tmpSummary: String? = e.summary
            if (_tmpSummary == null) { statement.bindNull(30) } else { statement.bindText(30, _tmpSummary) }
            // pendingSync is written exactly as the entity holds it. UpdateOfferFinalEarnings is
            // what later sets it to 1 when final earnings arrive.
            val tmp_2: Int = if (e.pendingSync) { 1 } else { 0 }
            statement.bindLong(31, tmp_2.toLong())
            val _tmpExcellent: Boolean? = e.excellent
            val _tmp_1: Int? = if (_tmpExcellent == null) null else { if (_tmpExcellent) { 1 } else { 0 } }
            if (_tmp_1 == null) { statement.bindNull(32) } else { statement.bindLong(32, _tmp_1.toLong()) }
            val _tmpPreviousPrice: Double? = e.previousPrice
            if (_tmpPreviousPrice == null) { statement.bindNull(33) } else { statement.bindDouble(33, _tmpPreviousPrice) }
            }
            else -> run {
            // The binding is identical to the kind 0 branch, and the same per-position rules
            // apply.
            val e = entity as OfferRecordEntity
            statement.bindText(1, e.id)
            statement.bindText(2, OfferDao.platformName(e.platform))
            statement.bindLong(3, e.receivedAtEpochMs)
            statement.bindDouble(4, e.price)
            val _tmpPickupKm: Double? = e.pickupKm
            if (_tmpPickupKm == null) { statement.bindNull(5) } else { statement.bindDouble(5, _tmpPickupKm) }
            val _tmpPickupMin: Int? = e.pickupMin
            if (_tmpPickupMin == null) { statement.bindNull(6) } else { statement.bindLong(6, _tmpPickupMin.toLong()) }
            val _tmpTripKm: Double? = e.tripKm
            if (_tmpTripKm == null) { statement.bindNull(7) } else { statement.bindDouble(7, _tmpTripKm) }
            val _tmpTripMin: Int? = e.tripMin
            if (_tmpTripMin == null) { statement.bindNull(8) } else { statement.bindLong(8, _tmpTripMin.toLong()) }
            statement.bindLong(9, e.stops.toLong())
            statement.bindLong(10, e.orders.toLong())
            val tmp: Int = if (e.batched) { 1 } else { 0 }
            statement.bindLong(11, tmp.toLong())
            val _tmpRiderRating: Double? = e.riderRating
            if (_tmpRiderRating == null) { statement.bindNull(12) } else { statement.bindDouble(12, _tmpRiderRating) }
            val _tmpRideType: RideType? = e.rideType
            if (_tmpRideType == null) { statement.bindNull(13) } else { statement.bindText(13, OfferDao.rideTierName(converters, _tmpRideType)) }
            val _tmpVisibleTip: Double? = e.visibleTip
            if (_tmpVisibleTip == null) { statement.bindNull(14) } else { statement.bindDouble(14, _tmpVisibleTip) }
            val _tmpMerchant: String? = e.merchant
            if (_tmpMerchant == null) { statement.bindNull(15) } else { statement.bindText(15, _tmpMerchant) }
            val _tmpDestinationLat: Double? = e.destinationLat
            if (_tmpDestinationLat == null) { statement.bindNull(16) } else { statement.bindDouble(16, _tmpDestinationLat) }
            val _tmpDestinationLng: Double? = e.destinationLng
            if (_tmpDestinationLng == null) { statement.bindNull(17) } else { statement.bindDouble(17, _tmpDestinationLng) }
            val _tmpDestinationName: String? = e.destinationName
            if (_tmpDestinationName == null) { statement.bindNull(18) } else { statement.bindText(18, _tmpDestinationName) }
            val _tmpParcelSize: ParcelSize? = e.parcelSize
            if (_tmpParcelSize == null) { statement.bindNull(19) } else { statement.bindText(19, OfferDao.vehicleSizeName(converters, _tmpParcelSize)) }
            val _tmpWeightKg: Double? = e.weightKg
            if (_tmpWeightKg == null) { statement.bindNull(20) } else { statement.bindDouble(20, _tmpWeightKg) }
            val _tmpLoadingHelp: Boolean? = e.loadingHelp
            val _tmp: Int? = if (_tmpLoadingHelp == null) null else { if (_tmpLoadingHelp) { 1 } else { 0 } }
            if (_tmp == null) { statement.bindNull(21) } else { statement.bindLong(21, _tmp.toLong()) }
            statement.bindText(22, OfferDao.ratingName(converters, e.verdict))
            statement.bindText(23, e.ruleResultsJson)
            val _tmpMinPriceToPass: Double? = e.minPriceToPass
            if (_tmpMinPriceToPass == null) { statement.bindNull(24) } else { statement.bindDouble(24, _tmpMinPriceToPass) }
            statement.bindText(25, OfferDao.outcomeName(e.action))
            val _tmpFinalEarnings: Double? = e.finalEarnings
            if (_tmpFinalEarnings == null) { statement.bindNull(26) } else { statement.bindDouble(26, _tmpFinalEarnings) }
            val _tmpTip: Double? = e.tip
            if (_tmpTip == null) { statement.bindNull(27) } else { statement.bindDouble(27, _tmpTip) }
            run {
                val tmp_1: String = e.profileName
                statement.bindText(28, tmp_1)
            }
            statement.bindText(29, e.timelineJson)
            val _tmpSummary: String? = e.summary
            if (_tmpSummary == null) { statement.bindNull(30) } else { statement.bindText(30, _tmpSummary) }
            val tmp_2: Int = if (e.pendingSync) { 1 } else { 0 }
            statement.bindLong(31, tmp_2.toLong())
            val _tmpExcellent: Boolean? = e.excellent
            val _tmp_1: Int? = if (_tmpExcellent == null) null else { if (_tmpExcellent) { 1 } else { 0 } }
            if (_tmp_1 == null) { statement.bindNull(32) } else { statement.bindLong(32, _tmp_1.toLong()) }
            val _tmpPreviousPrice: Double? = e.previousPrice
            if (_tmpPreviousPrice == null) { statement.bindNull(33) } else { statement.bindDouble(33, _tmpPreviousPrice) }
            }
        }
    }

    /**
     * Both statements list the same 33 columns in the order bound in a(). The column count, the
     * placeholder count and the highest bound position must all stay equal.
     */
    override fun createQuery(): String {
        return when (kind) {
            // OR IGNORE makes SQLite skip a row that would break a constraint, such as a duplicate
            // key, and carry on without an error. The plain INSERT below raises the error instead.
            0 -> "INSERT OR IGNORE INTO `offer_records` (`id`,`platform`,`receivedAtEpochMs`,`price`,`pickupKm`,`pickupMin`,`tripKm`,`tripMin`,`stops`,`orders`,`batched`,`riderRating`,`rideType`,`visibleTip`,`merchant`,`destinationLat`,`destinationLng`,`destinationName`,`parcelSize`,`weightKg`,`loadingHelp`,`verdict`,`ruleResultsJson`,`minPriceToPass`,`action`,`finalEarnings`,`tip`,`profileName`,`timelineJson`,`summary`,`pendingSync`,`excellent`,`previousPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            else -> "INSERT INTO `offer_records` (`id`,`platform`,`receivedAtEpochMs`,`price`,`pickupKm`,`pickupMin`,`tripKm`,`tripMin`,`stops`,`orders`,`batched`,`riderRating`,`rideType`,`visibleTip`,`merchant`,`destinationLat`,`destinationLng`,`destinationName`,`parcelSize`,`weightKg`,`loadingHelp`,`verdict`,`ruleResultsJson`,`minPriceToPass`,`action`,`finalEarnings`,`tip`,`profileName`,`timelineJson`,`summary`,`pendingSync`,`excellent`,`previousPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }
    }
}
