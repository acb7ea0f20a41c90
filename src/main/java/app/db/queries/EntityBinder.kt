/*
 * Writes one entity row back to its table. update picks the UPDATE text for kind, prepares it on
 * the connection and hands the statement to bind. bind places every column in the order the SQL
 * lists them, then repeats the key for the WHERE clause. The kind set at construction fixes both
 * the SQL string and the cast applied to the entity, so the two when blocks must stay in step. The
 * companion also holds index-range checks that build an exception message from the bound that
 * failed.
 */
package app.db.queries

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Binds the columns of one entity type, chosen by [kind], to a prepared UPDATE statement.
 * [delegate] is the DAO whose converters turn the entity's enum columns into text.
 */
class EntityBinder<T : Any>(
    val kind: Int,
    val delegate: Any,
) : EntityDeleteOrUpdateAdapter<T>() {
    /**
     * Placeholder numbers start at 1 and follow the column order of the matching UPDATE string,
     * and the last placeholder repeats the key. Nullable columns call h with only the index.
     * Booleans are stored as 1L or 0L. f takes the value first and the index second, while f0 and
     * j take the index first.
     */
    public override fun bind(stmt: SQLiteStatement, entity: T) {
        when (kind) {
            KIND_MILEAGE_SEGMENT -> {
                // Each branch casts with as, which throws ClassCastException if the entity does
                // not match kind.
                val e = entity as MileageSegmentEntity
                stmt.bindText(1, e.id)
                stmt.bindLong(2, e.startEpochMs)
                // Copying to a local lets the null check narrow the type before the value is
                // bound.
                val _tmpEndEpochMs = e.endEpochMs
                if (_tmpEndEpochMs == null) stmt.bindNull(3) else stmt.bindLong(3, _tmpEndEpochMs)
                stmt.bindText(4, e.fromLabel)
                stmt.bindText(5, e.toLabel)
                stmt.bindDouble(6, e.km)
                // Enum columns are turned into text through static MileageDao functions. platform
                // goes through them only when it is non-null.
                stmt.bindText(7, PlatformDao.tripPhaseName(e.kind))
                val _tmpPlatform = e.platform
                if (_tmpPlatform == null) stmt.bindNull(8) else stmt.bindText(8, PlatformDao.platformName(_tmpPlatform))
                val _tmpVehicleId = e.vehicleId
                if (_tmpVehicleId == null) stmt.bindNull(9) else stmt.bindText(9, _tmpVehicleId)
                stmt.bindLong(10, if (e.pendingSync) 1L else 0L)
                // e.id is bound at both 1 and 11, so the key is set to itself, and the row matched
                // is the one whose stored id equals e.id.
                stmt.bindText(11, e.id)
            }
            KIND_OFFER_RECORD -> {
                val e = entity as OfferRecordEntity
                stmt.bindText(1, e.id)
                // Only this branch reads delegate, and it must be an OfferDao or the cast throws.
                // Platform and outcome names come from static OfferDao functions, while tier, size
                // and rating names come from this instance.
                val converter = delegate as OfferDao
                stmt.bindText(2, OfferDao.platformName(e.platform))
                stmt.bindLong(3, e.receivedAtEpochMs)
                stmt.bindDouble(4, e.price)
                val _tmpPickupKm = e.pickupKm
                if (_tmpPickupKm == null) stmt.bindNull(5) else stmt.bindDouble(5, _tmpPickupKm)
                val _tmpPickupMin = e.pickupMin
                // Integer minutes are widened with toLong, because j is only ever given Long
                // values here.
                if (_tmpPickupMin == null) stmt.bindNull(6) else stmt.bindLong(6, _tmpPickupMin.toLong())
                val _tmpTripKm = e.tripKm
                if (_tmpTripKm == null) stmt.bindNull(7) else stmt.bindDouble(7, _tmpTripKm)
                val _tmpTripMin = e.tripMin
                if (_tmpTripMin == null) stmt.bindNull(8) else stmt.bindLong(8, _tmpTripMin.toLong())
                stmt.bindLong(9, e.stops.toLong())
                stmt.bindLong(10, e.orders.toLong())
                stmt.bindLong(11, if (e.batched) 1L else 0L)
                val _tmpRiderRating = e.riderRating
                if (_tmpRiderRating == null) stmt.bindNull(12) else stmt.bindDouble(12, _tmpRiderRating)
                val _tmpRideType = e.rideType
                if (_tmpRideType == null) stmt.bindNull(13) else stmt.bindText(13, OfferDao.rideTierName(converter, _tmpRideType))
                val _tmpVisibleTip = e.visibleTip
                if (_tmpVisibleTip == null) stmt.bindNull(14) else stmt.bindDouble(14, _tmpVisibleTip)
                val _tmpMerchant = e.merchant
                if (_tmpMerchant == null) stmt.bindNull(15) else stmt.bindText(15, _tmpMerchant)
                val _tmpDestinationLat = e.destinationLat
                if (_tmpDestinationLat == null) stmt.bindNull(16) else stmt.bindDouble(16, _tmpDestinationLat)
                val _tmpDestinationLng = e.destinationLng
                if (_tmpDestinationLng == null) stmt.bindNull(17) else stmt.bindDouble(17, _tmpDestinationLng)
                val _tmpDestinationName = e.destinationName
                if (_tmpDestinationName == null) stmt.bindNull(18) else stmt.bindText(18, _tmpDestinationName)
                val _tmpParcelSize = e.parcelSize
                if (_tmpParcelSize == null) stmt.bindNull(19) else stmt.bindText(19, OfferDao.vehicleSizeName(converter, _tmpParcelSize))
                val _tmpWeightKg = e.weightKg
                if (_tmpWeightKg == null) stmt.bindNull(20) else stmt.bindDouble(20, _tmpWeightKg)
                val _tmpLoadingHelp = e.loadingHelp
                // loadingHelp is a nullable Boolean, so the column has three states: h for null,
                // otherwise 1L or 0L.
                if (_tmpLoadingHelp == null) stmt.bindNull(21) else stmt.bindLong(21, if (_tmpLoadingHelp) 1L else 0L)
                stmt.bindText(22, OfferDao.ratingName(converter, e.verdict))
                stmt.bindText(23, e.ruleResultsJson)
                val _tmpMinPriceToPass = e.minPriceToPass
                if (_tmpMinPriceToPass == null) stmt.bindNull(24) else stmt.bindDouble(24, _tmpMinPriceToPass)
                stmt.bindText(25, OfferDao.outcomeName(e.action))
                val _tmpFinalEarnings = e.finalEarnings
                if (_tmpFinalEarnings == null) stmt.bindNull(26) else stmt.bindDouble(26, _tmpFinalEarnings)
                val _tmpTip = e.tip
                if (_tmpTip == null) stmt.bindNull(27) else stmt.bindDouble(27, _tmpTip)
                stmt.bindText(28, e.profileName)
                stmt.bindText(29, e.timelineJson)
                val _tmpSummary = e.summary
                if (_tmpSummary == null) stmt.bindNull(30) else stmt.bindText(30, _tmpSummary)
                stmt.bindLong(31, if (e.pendingSync) 1L else 0L)
                val _tmpExcellent = e.excellent
                if (_tmpExcellent == null) stmt.bindNull(32) else stmt.bindLong(32, when (_tmpExcellent) { true -> 1L; false -> 0L })
                val _tmpPreviousPrice = e.previousPrice
                if (_tmpPreviousPrice == null) stmt.bindNull(33) else stmt.bindDouble(33, _tmpPreviousPrice)
                // There are 34 placeholders: 33 SET columns plus the id in the WHERE clause.
                stmt.bindText(34, e.id)
            }
            KIND_OFFER_SCREEN -> {
                val e = entity as OfferScreenEntity
                stmt.bindText(1, e.offerId)
                stmt.bindText(2, ScreenCaseDao.platformName(e.platform))
                stmt.bindText(3, e.moduleVersion)
                stmt.bindText(4, e.screenJson)
                stmt.bindText(5, e.extractedJson)
                stmt.bindLong(6, e.capturedAtEpochMs)
                // offerId is the key for this table, bound at 1 and again at 7 for the WHERE
                // clause.
                stmt.bindText(7, e.offerId)
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here, so an unknown kind is treated as a
                // vehicle and fails at this cast if the entity is anything else.
                val e = entity as VehicleEntity
                stmt.bindText(1, e.id)
                stmt.bindText(2, e.name)
                // Field names differ from column names: vehicleId goes to `id`, vehicleName to
                // `name`, and energyType to `energy` through VehicleDao.energyToString.
                stmt.bindText(3, VehicleDao.energyToString(e.energy))
                val __tmpCostPerKm = e.costPerKm
                if (__tmpCostPerKm == null) stmt.bindNull(4) else stmt.bindDouble(4, __tmpCostPerKm)
                stmt.bindLong(5, if (e.active) 1L else 0L)
                stmt.bindLong(6, e.createdAtEpochMs)
                stmt.bindLong(7, e.version)
                stmt.bindLong(8, if (e.pendingSync) 1L else 0L)
                stmt.bindLong(9, if (e.pendingActivation) 1L else 0L)
                stmt.bindLong(10, if (e.deleted) 1L else 0L)
                val __tmpSyncIssue = e.syncIssue
                if (__tmpSyncIssue == null) stmt.bindNull(11) else stmt.bindText(11, VehicleDao.syncIssueToString(__tmpSyncIssue))
                // Placeholder 12 is the WHERE key, after the 11 SET columns.
                stmt.bindText(12, e.id)
            }
        }
    }

    /**
     * A null entity returns before any statement is prepared. Otherwise use closes the statement
     * once bind and y0 finish, even if either throws. S3_2.b is called with the connection only
     * after that close, and its result is dropped.
     */
    fun update(connection: SQLiteConnection, entity: T?) {
        if (entity == null) return
        val sql = createQuery()
        connection.prepare(sql).use { stmt ->
            bind(stmt, entity)
            stmt.step()
        }
        getTotalChangedRows(connection)
    }

    /** The UPDATE text for [kind]; Room's handle() prepares it and calls bind for each entity. */
    override fun createQuery(): String {
        return when (kind) {
            // Column order in each string is the binding order in bind. Adding a column means
            // adding it at the same position in both places and moving the WHERE index up by one.
            KIND_MILEAGE_SEGMENT -> "UPDATE `mileage_segments` SET `id` = ?,`startEpochMs` = ?,`endEpochMs` = ?,`fromLabel` = ?,`toLabel` = ?,`km` = ?,`kind` = ?,`platform` = ?,`vehicleId` = ?,`pendingSync` = ? WHERE `id` = ?"
            KIND_OFFER_RECORD -> "UPDATE `offer_records` SET `id` = ?,`platform` = ?,`receivedAtEpochMs` = ?,`price` = ?,`pickupKm` = ?,`pickupMin` = ?,`tripKm` = ?,`tripMin` = ?,`stops` = ?,`orders` = ?,`batched` = ?,`riderRating` = ?,`rideType` = ?,`visibleTip` = ?,`merchant` = ?,`destinationLat` = ?,`destinationLng` = ?,`destinationName` = ?,`parcelSize` = ?,`weightKg` = ?,`loadingHelp` = ?,`verdict` = ?,`ruleResultsJson` = ?,`minPriceToPass` = ?,`action` = ?,`finalEarnings` = ?,`tip` = ?,`profileName` = ?,`timelineJson` = ?,`summary` = ?,`pendingSync` = ?,`excellent` = ?,`previousPrice` = ? WHERE `id` = ?"
            KIND_OFFER_SCREEN -> "UPDATE `offer_screens` SET `offerId` = ?,`platform` = ?,`moduleVersion` = ?,`screenJson` = ?,`extractedJson` = ?,`capturedAtEpochMs` = ? WHERE `offerId` = ?"
            else -> "UPDATE `vehicles` SET `id` = ?,`name` = ?,`energy` = ?,`costPerKm` = ?,`active` = ?,`createdAtEpochMs` = ?,`version` = ?,`pendingSync` = ?,`pendingActivation` = ?,`deleted` = ?,`syncIssue` = ? WHERE `id` = ?"
        }
    }

    companion object {
        /**
         * These kind values are shared by update and bind. Any other value selects the vehicles
         * table.
         */
        const val KIND_MILEAGE_SEGMENT = 0
        const val KIND_OFFER_RECORD = 1
        const val KIND_OFFER_SCREEN = 2

        /**
         * Passes when 0 <= index < size. For index 3 and size 3 the message is "index (3) must be
         * less than size (3)". A negative index is reported before size is looked at. A negative
         * size with a non-negative index throws IllegalArgumentException instead.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) return
            val message = if (index >= 0) {
                if (size < 0) throw IllegalArgumentException("negative size: $size")
                "index ($index) must be less than size ($size)"
            } else {
                "index ($index) must not be negative"
            }
            throw IndexOutOfBoundsException(message)
        }

        /**
         * Unlike the element check, index may equal size, so (3, 3) passes and (4, 3) throws with
         * the text from badPositionIndex.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex("index", index, size))
            }
        }

        /**
         * Accepts 0 <= start <= end <= size. When both ends lie within range, the only problem
         * left is order: (2, 1, 5) gives "end index (1) must not be less than start index (2)".
         * Otherwise the start is blamed first and then the end, so (0, 6, 5) reports "end index
         * (6) must not be greater than size (5)".
         */
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            "end index ($end) must not be less than start index ($start)"
                        } else {
                            badPositionIndex("end index", end, size)
                        }
                    } else {
                        badPositionIndex("start index", start, size)
                    }
                )
            }
        }

        /**
         * Returns the message text rather than throwing it, except that a negative size with a
         * non-negative index throws IllegalArgumentException. The index is checked first, so (-1,
         * -5) still yields a message.
         */
        @JvmStatic
        fun badPositionIndex(desc: String, index: Int, size: Int): String = when {
            index < 0 -> "$desc ($index) must not be negative"
            size < 0 -> throw IllegalArgumentException("negative size: $size")
            else -> "$desc ($index) must not be greater than size ($size)"
        }
    }
}
