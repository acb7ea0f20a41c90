/*
 * Puts five database operations and one drawing routine into a single function object, chosen by
 * mode and all driven by one Long. Modes 0 and 1 read recent mileage segments and offer records
 * into entity lists. Mode 2 counts sent screen cases, modes 3 and 4 delete old screen cases and
 * offer screens, and any other mode draws stripes. Each database mode casts its input to a_2,
 * opens one statement and closes it in a finally block, so a throw mid-read still closes it. The
 * input's type must fit the mode, or the cast throws.
 */
package app.db.queries

import G4.S3_2
import G4.T3_2
import app.offers.MileageKind
import app.offers.OfferAction
import app.offers.ParcelSize
import app.offers.Platform
import app.offers.RideType
import app.offers.Verdict
import n0.d_2
import o2.a_2
import o2.c_2

/**
 * startEpochMs is the lower bound for reads and the count, the strict upper bound for the deletes,
 * and the first value handed to d_2.V in the drawing branch.
 */
class SegmentOfferQueries(val mode: Int, val startEpochMs: Long) : (Any?) -> Any? {
  // The extra argument is accepted but not kept.
  constructor(mode: Int, startEpochMs: Long, owner: Any?) : this(mode, startEpochMs)

  override fun invoke(input: Any?): Any? = when (mode) {
    0 -> {
      val _connection: a_2 = input as a_2
      // Rows come back newest first, and the bound is inclusive: a segment starting exactly at
      // startEpochMs is returned.
      val _stmt: c_2 = _connection.J0("SELECT * FROM mileage_segments WHERE startEpochMs >= ? ORDER BY startEpochMs DESC")
      try {
        var _argIndex: Int = 1
        _stmt.j(_argIndex, startEpochMs)
        // Column indexes are looked up by name once, before the loop, and reused for every row.
        val _columnIndexOfId: Int = T3_2.c(_stmt, "id")
        val _columnIndexOfStartEpochMs: Int = T3_2.c(_stmt, "startEpochMs")
        val _columnIndexOfEndEpochMs: Int = T3_2.c(_stmt, "endEpochMs")
        val _columnIndexOfFromLabel: Int = T3_2.c(_stmt, "fromLabel")
        val _columnIndexOfToLabel: Int = T3_2.c(_stmt, "toLabel")
        val _columnIndexOfKm: Int = T3_2.c(_stmt, "km")
        val _columnIndexOfKind: Int = T3_2.c(_stmt, "kind")
        val _columnIndexOfPlatform: Int = T3_2.c(_stmt, "platform")
        val _columnIndexOfVehicleId: Int = T3_2.c(_stmt, "vehicleId")
        val _columnIndexOfPendingSync: Int = T3_2.c(_stmt, "pendingSync")
        val _result: MutableList<MileageSegmentEntity> = mutableListOf<MileageSegmentEntity>()
        while (_stmt.y0()) {
          val _item: MileageSegmentEntity
          val _tmpId: String
          _tmpId = _stmt.s(_columnIndexOfId)
          val _tmpStartEpochMs: Long
          _tmpStartEpochMs = _stmt.c0(_columnIndexOfStartEpochMs)
          val _tmpEndEpochMs: Long?
          if (_stmt.q0(_columnIndexOfEndEpochMs)) {
            _tmpEndEpochMs = null
          } else {
            _tmpEndEpochMs = _stmt.c0(_columnIndexOfEndEpochMs)
          }
          val _tmpFromLabel: String
          _tmpFromLabel = _stmt.s(_columnIndexOfFromLabel)
          val _tmpToLabel: String
          _tmpToLabel = _stmt.s(_columnIndexOfToLabel)
          val _tmpKm: Double
          _tmpKm = _stmt.O(_columnIndexOfKm)
          val _tmpKind: MileageKind
          // kind is stored as text and parsed by PlatformDao.parseTripPhase; platform is parsed
          // only when it is not null.
          _tmpKind = PlatformDao.parseTripPhase(_stmt.s(_columnIndexOfKind))
          val _tmpPlatform: Platform?
          if (_stmt.q0(_columnIndexOfPlatform)) {
            _tmpPlatform = null
          } else {
            _tmpPlatform = PlatformDao.parsePlatform(_stmt.s(_columnIndexOfPlatform))
          }
          val _tmpVehicleId: String?
          if (_stmt.q0(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null
          } else {
            _tmpVehicleId = _stmt.s(_columnIndexOfVehicleId)
          }
          val _tmpPendingSync: Boolean
          val _tmp: Int
          // Any non-zero integer gives true, so only 0 reads as false.
          _tmp = _stmt.c0(_columnIndexOfPendingSync).toInt()
          _tmpPendingSync = _tmp != 0
          _item = MileageSegmentEntity(_tmpId,_tmpStartEpochMs,_tmpEndEpochMs,_tmpFromLabel,_tmpToLabel,_tmpKm,_tmpKind,_tmpPlatform,_tmpVehicleId,_tmpPendingSync)
          _result.add(_item)
        }
        // The list is this branch's value; with no matching rows it is empty, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
    1 -> {
      val _connection: a_2 = input as a_2
      // Offer records come back oldest first, the reverse of the segment read, and a record
      // received exactly at startEpochMs is included.
      val _stmt: c_2 = _connection.J0("SELECT * FROM offer_records WHERE receivedAtEpochMs >= ? ORDER BY receivedAtEpochMs")
      try {
        var _argIndex: Int = 1
        _stmt.j(_argIndex, startEpochMs)
        val _columnIndexOfId: Int = T3_2.c(_stmt, "id")
        val _columnIndexOfPlatform: Int = T3_2.c(_stmt, "platform")
        val _columnIndexOfReceivedAtEpochMs: Int = T3_2.c(_stmt, "receivedAtEpochMs")
        val _columnIndexOfPrice: Int = T3_2.c(_stmt, "price")
        val _columnIndexOfPickupKm: Int = T3_2.c(_stmt, "pickupKm")
        val _columnIndexOfPickupMin: Int = T3_2.c(_stmt, "pickupMin")
        val _columnIndexOfTripKm: Int = T3_2.c(_stmt, "tripKm")
        val _columnIndexOfTripMin: Int = T3_2.c(_stmt, "tripMin")
        val _columnIndexOfStops: Int = T3_2.c(_stmt, "stops")
        val _columnIndexOfOrders: Int = T3_2.c(_stmt, "orders")
        val _columnIndexOfBatched: Int = T3_2.c(_stmt, "batched")
        val _columnIndexOfRiderRating: Int = T3_2.c(_stmt, "riderRating")
        val _columnIndexOfRideType: Int = T3_2.c(_stmt, "rideType")
        val _columnIndexOfVisibleTip: Int = T3_2.c(_stmt, "visibleTip")
        val _columnIndexOfMerchant: Int = T3_2.c(_stmt, "merchant")
        val _columnIndexOfDestinationLat: Int = T3_2.c(_stmt, "destinationLat")
        val _columnIndexOfDestinationLng: Int = T3_2.c(_stmt, "destinationLng")
        val _columnIndexOfDestinationName: Int = T3_2.c(_stmt, "destinationName")
        val _columnIndexOfParcelSize: Int = T3_2.c(_stmt, "parcelSize")
        val _columnIndexOfWeightKg: Int = T3_2.c(_stmt, "weightKg")
        val _columnIndexOfLoadingHelp: Int = T3_2.c(_stmt, "loadingHelp")
        val _columnIndexOfVerdict: Int = T3_2.c(_stmt, "verdict")
        val _columnIndexOfRuleResultsJson: Int = T3_2.c(_stmt, "ruleResultsJson")
        val _columnIndexOfMinPriceToPass: Int = T3_2.c(_stmt, "minPriceToPass")
        val _columnIndexOfAction: Int = T3_2.c(_stmt, "action")
        val _columnIndexOfFinalEarnings: Int = T3_2.c(_stmt, "finalEarnings")
        val _columnIndexOfTip: Int = T3_2.c(_stmt, "tip")
        val _columnIndexOfProfileName: Int = T3_2.c(_stmt, "profileName")
        val _columnIndexOfTimelineJson: Int = T3_2.c(_stmt, "timelineJson")
        val _columnIndexOfSummary: Int = T3_2.c(_stmt, "summary")
        val _columnIndexOfPendingSync: Int = T3_2.c(_stmt, "pendingSync")
        val _columnIndexOfExcellent: Int = T3_2.c(_stmt, "excellent")
        val _columnIndexOfPreviousPrice: Int = T3_2.c(_stmt, "previousPrice")
        val _result: MutableList<OfferRecordEntity> = mutableListOf<OfferRecordEntity>()
        // Each field is read into a local and then passed positionally to the 33-argument
        // OfferRecordEntity constructor, so a new column needs an index lookup above, a read here
        // and an argument in the matching position.
        while (_stmt.y0()) {
          val _item: OfferRecordEntity
          val _tmpId: String
          _tmpId = _stmt.s(_columnIndexOfId)
          val _tmpPlatform: Platform
          // platform, verdict and action are required and always parsed; rideType and parcelSize
          // are optional and parsed only when present.
          _tmpPlatform = OfferRecordDao.parsePlatform(_stmt.s(_columnIndexOfPlatform))
          val _tmpReceivedAtEpochMs: Long
          _tmpReceivedAtEpochMs = _stmt.c0(_columnIndexOfReceivedAtEpochMs)
          val _tmpPrice: Double
          _tmpPrice = _stmt.O(_columnIndexOfPrice)
          val _tmpPickupKm: Double?
          if (_stmt.q0(_columnIndexOfPickupKm)) {
            _tmpPickupKm = null
          } else {
            _tmpPickupKm = _stmt.O(_columnIndexOfPickupKm)
          }
          val _tmpPickupMin: Int?
          if (_stmt.q0(_columnIndexOfPickupMin)) {
            _tmpPickupMin = null
          } else {
            // Minute counts are read as Long and narrowed with toInt, which keeps only the low 32
            // bits of a value outside the Int range.
            _tmpPickupMin = _stmt.c0(_columnIndexOfPickupMin).toInt()
          }
          val _tmpTripKm: Double?
          if (_stmt.q0(_columnIndexOfTripKm)) {
            _tmpTripKm = null
          } else {
            _tmpTripKm = _stmt.O(_columnIndexOfTripKm)
          }
          val _tmpTripMin: Int?
          if (_stmt.q0(_columnIndexOfTripMin)) {
            _tmpTripMin = null
          } else {
            _tmpTripMin = _stmt.c0(_columnIndexOfTripMin).toInt()
          }
          val _tmpStops: Int
          _tmpStops = _stmt.c0(_columnIndexOfStops).toInt()
          val _tmpOrders: Int
          _tmpOrders = _stmt.c0(_columnIndexOfOrders).toInt()
          val _tmpBatched: Boolean
          val _tmp: Int
          _tmp = _stmt.c0(_columnIndexOfBatched).toInt()
          _tmpBatched = _tmp != 0
          val _tmpRiderRating: Double?
          if (_stmt.q0(_columnIndexOfRiderRating)) {
            _tmpRiderRating = null
          } else {
            _tmpRiderRating = _stmt.O(_columnIndexOfRiderRating)
          }
          val _tmpRideType: RideType?
          if (_stmt.q0(_columnIndexOfRideType)) {
            _tmpRideType = null
          } else {
            _tmpRideType = OfferRecordDao.parseRideTier(_stmt.s(_columnIndexOfRideType))
          }
          val _tmpVisibleTip: Double?
          if (_stmt.q0(_columnIndexOfVisibleTip)) {
            _tmpVisibleTip = null
          } else {
            _tmpVisibleTip = _stmt.O(_columnIndexOfVisibleTip)
          }
          val _tmpMerchant: String?
          if (_stmt.q0(_columnIndexOfMerchant)) {
            _tmpMerchant = null
          } else {
            _tmpMerchant = _stmt.s(_columnIndexOfMerchant)
          }
          val _tmpDestinationLat: Double?
          if (_stmt.q0(_columnIndexOfDestinationLat)) {
            _tmpDestinationLat = null
          } else {
            _tmpDestinationLat = _stmt.O(_columnIndexOfDestinationLat)
          }
          val _tmpDestinationLng: Double?
          if (_stmt.q0(_columnIndexOfDestinationLng)) {
            _tmpDestinationLng = null
          } else {
            _tmpDestinationLng = _stmt.O(_columnIndexOfDestinationLng)
          }
          val _tmpDestinationName: String?
          if (_stmt.q0(_columnIndexOfDestinationName)) {
            _tmpDestinationName = null
          } else {
            _tmpDestinationName = _stmt.s(_columnIndexOfDestinationName)
          }
          val _tmpParcelSize: ParcelSize?
          if (_stmt.q0(_columnIndexOfParcelSize)) {
            _tmpParcelSize = null
          } else {
            _tmpParcelSize = OfferRecordDao.parseVehicleSize(_stmt.s(_columnIndexOfParcelSize))
          }
          val _tmpWeightKg: Double?
          if (_stmt.q0(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.O(_columnIndexOfWeightKg)
          }
          // loadingHelp and excellent are three-state: null stays null, 0 gives false and any
          // other integer gives true.
          val _tmpLoadingHelp: Boolean?
          if (_stmt.q0(_columnIndexOfLoadingHelp)) {
            _tmpLoadingHelp = null
          } else {
            val _tmp_1: Int
            _tmp_1 = _stmt.c0(_columnIndexOfLoadingHelp).toInt()
            _tmpLoadingHelp = _tmp_1 != 0
          }
          val _tmpVerdict: Verdict
          _tmpVerdict = OfferRecordDao.parseRating(_stmt.s(_columnIndexOfVerdict))
          val _tmpRuleResultsJson: String
          // ruleResultsJson and timelineJson stay raw strings; nothing here parses them.
          _tmpRuleResultsJson = _stmt.s(_columnIndexOfRuleResultsJson)
          val _tmpMinPriceToPass: Double?
          if (_stmt.q0(_columnIndexOfMinPriceToPass)) {
            _tmpMinPriceToPass = null
          } else {
            _tmpMinPriceToPass = _stmt.O(_columnIndexOfMinPriceToPass)
          }
          val _tmpAction: OfferAction
          _tmpAction = OfferRecordDao.parseOutcome(_stmt.s(_columnIndexOfAction))
          val _tmpFinalEarnings: Double?
          if (_stmt.q0(_columnIndexOfFinalEarnings)) {
            _tmpFinalEarnings = null
          } else {
            _tmpFinalEarnings = _stmt.O(_columnIndexOfFinalEarnings)
          }
          val _tmpTip: Double?
          if (_stmt.q0(_columnIndexOfTip)) {
            _tmpTip = null
          } else {
            _tmpTip = _stmt.O(_columnIndexOfTip)
          }
          val _tmpProfileName: String
          _tmpProfileName = _stmt.s(_columnIndexOfProfileName)
          val _tmpTimelineJson: String
          _tmpTimelineJson = _stmt.s(_columnIndexOfTimelineJson)
          val _tmpSummary: String?
          if (_stmt.q0(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.s(_columnIndexOfSummary)
          }
          val _tmpPendingSync: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.c0(_columnIndexOfPendingSync).toInt()
          _tmpPendingSync = _tmp_2 != 0
          val _tmpExcellent: Boolean?
          if (_stmt.q0(_columnIndexOfExcellent)) {
            _tmpExcellent = null
          } else {
            val _tmp_3: Int
            _tmp_3 = _stmt.c0(_columnIndexOfExcellent).toInt()
            _tmpExcellent = _tmp_3 != 0
          }
          val _tmpPreviousPrice: Double?
          if (_stmt.q0(_columnIndexOfPreviousPrice)) {
            _tmpPreviousPrice = null
          } else {
            _tmpPreviousPrice = _stmt.O(_columnIndexOfPreviousPrice)
          }
          _item =
              OfferRecordEntity(_tmpId,_tmpPlatform,_tmpReceivedAtEpochMs,_tmpPrice,_tmpPickupKm,_tmpPickupMin,_tmpTripKm,_tmpTripMin,_tmpStops,_tmpOrders,_tmpBatched,_tmpRiderRating,_tmpRideType,_tmpVisibleTip,_tmpMerchant,_tmpDestinationLat,_tmpDestinationLng,_tmpDestinationName,_tmpParcelSize,_tmpWeightKg,_tmpLoadingHelp,_tmpVerdict,_tmpRuleResultsJson,_tmpMinPriceToPass,_tmpAction,_tmpFinalEarnings,_tmpTip,_tmpProfileName,_tmpTimelineJson,_tmpSummary,_tmpPendingSync,_tmpExcellent,_tmpPreviousPrice)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    2 -> {
      val _connection: a_2 = input as a_2
      // Only SENT cases count, and a row whose resolvedAtEpochMs is NULL never satisfies the >=
      // comparison in SQL, so it is left out.
      val _stmt: c_2 = _connection.J0("SELECT COUNT(*) FROM screen_cases WHERE state = 'SENT' AND resolvedAtEpochMs >= ?")
      try {
        var _argIndex: Int = 1
        _stmt.j(_argIndex, startEpochMs)
        // The count comes from the first column of the first row, narrowed to Int; if no row comes
        // back the branch yields 0.
        if (_stmt.y0()) {
          _stmt.c0(0).toInt()
        } else {
          0
        }
      } finally {
        _stmt.close()
      }
    }
    3 -> {
      val _connection: a_2 = input as a_2
      // Removes resolved cases older than the cutoff but keeps PENDING ones at any age; a case at
      // exactly startEpochMs stays because the comparison is strict, and a NULL state or time
      // never matches.
      val _stmt: c_2 = _connection.J0("DELETE FROM screen_cases WHERE state != 'PENDING' AND resolvedAtEpochMs < ?")
      try {
        var _argIndex: Int = 1
        _stmt.j(_argIndex, startEpochMs)
        _stmt.y0()
        // The branch yields whatever S3_2.b returns for the connection after the statement runs.
        S3_2.b(_connection)
      } finally {
        _stmt.close()
      }
    }
    4 -> {
      val _connection: a_2 = input as a_2
      // Unlike mode 3 there is no state filter: every offer screen captured strictly before
      // startEpochMs is removed.
      val _stmt: c_2 = _connection.J0("DELETE FROM offer_screens WHERE capturedAtEpochMs < ?")
      try {
        var _argIndex: Int = 1
        _stmt.j(_argIndex, startEpochMs)
        _stmt.y0()
        S3_2.b(_connection)
      } finally {
        _stmt.close()
      }
    }
    else -> {
      // Draws diagonal stripes across the area; here startEpochMs carries the packed line color.
      val scope: d_2 = input as d_2
      // spacing is the gap between stripe starts, and half of it is passed to d_2.V as dash.
      val spacing: Float = scope.z(20)
      val dash: Float = spacing / 2
      // scope.c() is split into two Floats, the high 32 bits (w) and the low 32 bits (h); x starts
      // at -h so that the first stripe, which moves h to the right while its second coordinate
      // falls from h to 0, ends at 0.
      var x: Float = -Float.fromBits((scope.c() and 0xffffffffL).toInt())
      // The loop stops once x reaches w; the last stripe starts below w but its end may lie past
      // it.
      while (x < Float.fromBits((scope.c() shr 32).toInt())) {
        val height: Float = Float.fromBits((scope.c() and 0xffffffffL).toInt())
        // Points use the same packing, first coordinate high and second low, so start is (x, h)
        // and end is (x + h, 0); with w 100, h 40 and spacing 20, x runs -40, -20, 0 … 80 and the
        // first stripe goes from (-40, 40) to (0, 0).
        val start: Long = (height.toRawBits().toLong() and 0xffffffffL) or (x.toRawBits().toLong() shl 32)
        val endX: Float = Float.fromBits((scope.c() and 0xffffffffL).toInt()) + x
        val end: Long = (0.0f.toRawBits().toLong() and 0xffffffffL) or (endX.toRawBits().toLong() shl 32)
        d_2.V(scope, startEpochMs, start, end, dash, 496)
        x += spacing
      }
      // The drawing branch yields Unit rather than a result.
      Unit
    }
  }
}
