/*
 * Puts five database operations and one drawing routine into a single function object, chosen by
 * mode and all driven by one Long. Modes 0 and 1 read recent mileage segments and offer records
 * into entity lists. Mode 2 counts sent screen cases, modes 3 and 4 delete old screen cases and
 * offer screens, and any other mode draws stripes. Each database mode casts its input to SQLiteConnection,
 * opens one statement and closes it in a finally block, so a throw mid-read still closes it. The
 * input's type must fit the mode, or the cast throws.
 */
package app.db.queries

import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import app.offers.MileageKind
import app.offers.OfferAction
import app.offers.ParcelSize
import app.offers.Platform
import app.offers.RideType
import app.offers.Verdict
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * startEpochMs is the lower bound for reads and the count, the strict upper bound for the deletes,
 * and the first value handed to d_2.V in the drawing branch.
 */
class SegmentOfferQueries(val mode: Int, val startEpochMs: Long) : (Any?) -> Any? {
  // The extra argument is accepted but not kept.
  constructor(mode: Int, startEpochMs: Long, owner: Any?) : this(mode, startEpochMs)

  override fun invoke(input: Any?): Any? = when (mode) {
    0 -> {
      val _connection: SQLiteConnection = input as SQLiteConnection
      // Rows come back newest first, and the bound is inclusive: a segment starting exactly at
      // startEpochMs is returned.
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM mileage_segments WHERE startEpochMs >= ? ORDER BY startEpochMs DESC")
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startEpochMs)
        // Column indexes are looked up by name once, before the loop, and reused for every row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStartEpochMs: Int = getColumnIndexOrThrow(_stmt, "startEpochMs")
        val _columnIndexOfEndEpochMs: Int = getColumnIndexOrThrow(_stmt, "endEpochMs")
        val _columnIndexOfFromLabel: Int = getColumnIndexOrThrow(_stmt, "fromLabel")
        val _columnIndexOfToLabel: Int = getColumnIndexOrThrow(_stmt, "toLabel")
        val _columnIndexOfKm: Int = getColumnIndexOrThrow(_stmt, "km")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfPlatform: Int = getColumnIndexOrThrow(_stmt, "platform")
        val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
        val _columnIndexOfPendingSync: Int = getColumnIndexOrThrow(_stmt, "pendingSync")
        val _result: MutableList<MileageSegmentEntity> = mutableListOf<MileageSegmentEntity>()
        while (_stmt.step()) {
          val _item: MileageSegmentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStartEpochMs: Long
          _tmpStartEpochMs = _stmt.getLong(_columnIndexOfStartEpochMs)
          val _tmpEndEpochMs: Long?
          if (_stmt.isNull(_columnIndexOfEndEpochMs)) {
            _tmpEndEpochMs = null
          } else {
            _tmpEndEpochMs = _stmt.getLong(_columnIndexOfEndEpochMs)
          }
          val _tmpFromLabel: String
          _tmpFromLabel = _stmt.getText(_columnIndexOfFromLabel)
          val _tmpToLabel: String
          _tmpToLabel = _stmt.getText(_columnIndexOfToLabel)
          val _tmpKm: Double
          _tmpKm = _stmt.getDouble(_columnIndexOfKm)
          val _tmpKind: MileageKind
          // kind is stored as text and parsed by PlatformDao.parseTripPhase; platform is parsed
          // only when it is not null.
          _tmpKind = PlatformDao.parseTripPhase(_stmt.getText(_columnIndexOfKind))
          val _tmpPlatform: Platform?
          if (_stmt.isNull(_columnIndexOfPlatform)) {
            _tmpPlatform = null
          } else {
            _tmpPlatform = PlatformDao.parsePlatform(_stmt.getText(_columnIndexOfPlatform))
          }
          val _tmpVehicleId: String?
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
          }
          val _tmpPendingSync: Boolean
          val _tmp: Int
          // Any non-zero integer gives true, so only 0 reads as false.
          _tmp = _stmt.getLong(_columnIndexOfPendingSync).toInt()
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
      val _connection: SQLiteConnection = input as SQLiteConnection
      // Offer records come back oldest first, the reverse of the segment read, and a record
      // received exactly at startEpochMs is included.
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM offer_records WHERE receivedAtEpochMs >= ? ORDER BY receivedAtEpochMs")
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startEpochMs)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlatform: Int = getColumnIndexOrThrow(_stmt, "platform")
        val _columnIndexOfReceivedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "receivedAtEpochMs")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfPickupKm: Int = getColumnIndexOrThrow(_stmt, "pickupKm")
        val _columnIndexOfPickupMin: Int = getColumnIndexOrThrow(_stmt, "pickupMin")
        val _columnIndexOfTripKm: Int = getColumnIndexOrThrow(_stmt, "tripKm")
        val _columnIndexOfTripMin: Int = getColumnIndexOrThrow(_stmt, "tripMin")
        val _columnIndexOfStops: Int = getColumnIndexOrThrow(_stmt, "stops")
        val _columnIndexOfOrders: Int = getColumnIndexOrThrow(_stmt, "orders")
        val _columnIndexOfBatched: Int = getColumnIndexOrThrow(_stmt, "batched")
        val _columnIndexOfRiderRating: Int = getColumnIndexOrThrow(_stmt, "riderRating")
        val _columnIndexOfRideType: Int = getColumnIndexOrThrow(_stmt, "rideType")
        val _columnIndexOfVisibleTip: Int = getColumnIndexOrThrow(_stmt, "visibleTip")
        val _columnIndexOfMerchant: Int = getColumnIndexOrThrow(_stmt, "merchant")
        val _columnIndexOfDestinationLat: Int = getColumnIndexOrThrow(_stmt, "destinationLat")
        val _columnIndexOfDestinationLng: Int = getColumnIndexOrThrow(_stmt, "destinationLng")
        val _columnIndexOfDestinationName: Int = getColumnIndexOrThrow(_stmt, "destinationName")
        val _columnIndexOfParcelSize: Int = getColumnIndexOrThrow(_stmt, "parcelSize")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfLoadingHelp: Int = getColumnIndexOrThrow(_stmt, "loadingHelp")
        val _columnIndexOfVerdict: Int = getColumnIndexOrThrow(_stmt, "verdict")
        val _columnIndexOfRuleResultsJson: Int = getColumnIndexOrThrow(_stmt, "ruleResultsJson")
        val _columnIndexOfMinPriceToPass: Int = getColumnIndexOrThrow(_stmt, "minPriceToPass")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _columnIndexOfFinalEarnings: Int = getColumnIndexOrThrow(_stmt, "finalEarnings")
        val _columnIndexOfTip: Int = getColumnIndexOrThrow(_stmt, "tip")
        val _columnIndexOfProfileName: Int = getColumnIndexOrThrow(_stmt, "profileName")
        val _columnIndexOfTimelineJson: Int = getColumnIndexOrThrow(_stmt, "timelineJson")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfPendingSync: Int = getColumnIndexOrThrow(_stmt, "pendingSync")
        val _columnIndexOfExcellent: Int = getColumnIndexOrThrow(_stmt, "excellent")
        val _columnIndexOfPreviousPrice: Int = getColumnIndexOrThrow(_stmt, "previousPrice")
        val _result: MutableList<OfferRecordEntity> = mutableListOf<OfferRecordEntity>()
        // Each field is read into a local and then passed positionally to the 33-argument
        // OfferRecordEntity constructor, so a new column needs an index lookup above, a read here
        // and an argument in the matching position.
        while (_stmt.step()) {
          val _item: OfferRecordEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPlatform: Platform
          // platform, verdict and action are required and always parsed; rideType and parcelSize
          // are optional and parsed only when present.
          _tmpPlatform = OfferDao.parsePlatform(_stmt.getText(_columnIndexOfPlatform))
          val _tmpReceivedAtEpochMs: Long
          _tmpReceivedAtEpochMs = _stmt.getLong(_columnIndexOfReceivedAtEpochMs)
          val _tmpPrice: Double
          _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
          val _tmpPickupKm: Double?
          if (_stmt.isNull(_columnIndexOfPickupKm)) {
            _tmpPickupKm = null
          } else {
            _tmpPickupKm = _stmt.getDouble(_columnIndexOfPickupKm)
          }
          val _tmpPickupMin: Int?
          if (_stmt.isNull(_columnIndexOfPickupMin)) {
            _tmpPickupMin = null
          } else {
            // Minute counts are read as Long and narrowed with toInt, which keeps only the low 32
            // bits of a value outside the Int range.
            _tmpPickupMin = _stmt.getLong(_columnIndexOfPickupMin).toInt()
          }
          val _tmpTripKm: Double?
          if (_stmt.isNull(_columnIndexOfTripKm)) {
            _tmpTripKm = null
          } else {
            _tmpTripKm = _stmt.getDouble(_columnIndexOfTripKm)
          }
          val _tmpTripMin: Int?
          if (_stmt.isNull(_columnIndexOfTripMin)) {
            _tmpTripMin = null
          } else {
            _tmpTripMin = _stmt.getLong(_columnIndexOfTripMin).toInt()
          }
          val _tmpStops: Int
          _tmpStops = _stmt.getLong(_columnIndexOfStops).toInt()
          val _tmpOrders: Int
          _tmpOrders = _stmt.getLong(_columnIndexOfOrders).toInt()
          val _tmpBatched: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBatched).toInt()
          _tmpBatched = _tmp != 0
          val _tmpRiderRating: Double?
          if (_stmt.isNull(_columnIndexOfRiderRating)) {
            _tmpRiderRating = null
          } else {
            _tmpRiderRating = _stmt.getDouble(_columnIndexOfRiderRating)
          }
          val _tmpRideType: RideType?
          if (_stmt.isNull(_columnIndexOfRideType)) {
            _tmpRideType = null
          } else {
            _tmpRideType = OfferDao.parseRideTier(_stmt.getText(_columnIndexOfRideType))
          }
          val _tmpVisibleTip: Double?
          if (_stmt.isNull(_columnIndexOfVisibleTip)) {
            _tmpVisibleTip = null
          } else {
            _tmpVisibleTip = _stmt.getDouble(_columnIndexOfVisibleTip)
          }
          val _tmpMerchant: String?
          if (_stmt.isNull(_columnIndexOfMerchant)) {
            _tmpMerchant = null
          } else {
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant)
          }
          val _tmpDestinationLat: Double?
          if (_stmt.isNull(_columnIndexOfDestinationLat)) {
            _tmpDestinationLat = null
          } else {
            _tmpDestinationLat = _stmt.getDouble(_columnIndexOfDestinationLat)
          }
          val _tmpDestinationLng: Double?
          if (_stmt.isNull(_columnIndexOfDestinationLng)) {
            _tmpDestinationLng = null
          } else {
            _tmpDestinationLng = _stmt.getDouble(_columnIndexOfDestinationLng)
          }
          val _tmpDestinationName: String?
          if (_stmt.isNull(_columnIndexOfDestinationName)) {
            _tmpDestinationName = null
          } else {
            _tmpDestinationName = _stmt.getText(_columnIndexOfDestinationName)
          }
          val _tmpParcelSize: ParcelSize?
          if (_stmt.isNull(_columnIndexOfParcelSize)) {
            _tmpParcelSize = null
          } else {
            _tmpParcelSize = OfferDao.parseVehicleSize(_stmt.getText(_columnIndexOfParcelSize))
          }
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          // loadingHelp and excellent are three-state: null stays null, 0 gives false and any
          // other integer gives true.
          val _tmpLoadingHelp: Boolean?
          if (_stmt.isNull(_columnIndexOfLoadingHelp)) {
            _tmpLoadingHelp = null
          } else {
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfLoadingHelp).toInt()
            _tmpLoadingHelp = _tmp_1 != 0
          }
          val _tmpVerdict: Verdict
          _tmpVerdict = OfferDao.parseRating(_stmt.getText(_columnIndexOfVerdict))
          val _tmpRuleResultsJson: String
          // ruleResultsJson and timelineJson stay raw strings; nothing here parses them.
          _tmpRuleResultsJson = _stmt.getText(_columnIndexOfRuleResultsJson)
          val _tmpMinPriceToPass: Double?
          if (_stmt.isNull(_columnIndexOfMinPriceToPass)) {
            _tmpMinPriceToPass = null
          } else {
            _tmpMinPriceToPass = _stmt.getDouble(_columnIndexOfMinPriceToPass)
          }
          val _tmpAction: OfferAction
          _tmpAction = OfferDao.parseOutcome(_stmt.getText(_columnIndexOfAction))
          val _tmpFinalEarnings: Double?
          if (_stmt.isNull(_columnIndexOfFinalEarnings)) {
            _tmpFinalEarnings = null
          } else {
            _tmpFinalEarnings = _stmt.getDouble(_columnIndexOfFinalEarnings)
          }
          val _tmpTip: Double?
          if (_stmt.isNull(_columnIndexOfTip)) {
            _tmpTip = null
          } else {
            _tmpTip = _stmt.getDouble(_columnIndexOfTip)
          }
          val _tmpProfileName: String
          _tmpProfileName = _stmt.getText(_columnIndexOfProfileName)
          val _tmpTimelineJson: String
          _tmpTimelineJson = _stmt.getText(_columnIndexOfTimelineJson)
          val _tmpSummary: String?
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          }
          val _tmpPendingSync: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfPendingSync).toInt()
          _tmpPendingSync = _tmp_2 != 0
          val _tmpExcellent: Boolean?
          if (_stmt.isNull(_columnIndexOfExcellent)) {
            _tmpExcellent = null
          } else {
            val _tmp_3: Int
            _tmp_3 = _stmt.getLong(_columnIndexOfExcellent).toInt()
            _tmpExcellent = _tmp_3 != 0
          }
          val _tmpPreviousPrice: Double?
          if (_stmt.isNull(_columnIndexOfPreviousPrice)) {
            _tmpPreviousPrice = null
          } else {
            _tmpPreviousPrice = _stmt.getDouble(_columnIndexOfPreviousPrice)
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
      val _connection: SQLiteConnection = input as SQLiteConnection
      // Only SENT cases count, and a row whose resolvedAtEpochMs is NULL never satisfies the >=
      // comparison in SQL, so it is left out.
      val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM screen_cases WHERE state = 'SENT' AND resolvedAtEpochMs >= ?")
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startEpochMs)
        // The count comes from the first column of the first row, narrowed to Int; if no row comes
        // back the branch yields 0.
        if (_stmt.step()) {
          _stmt.getLong(0).toInt()
        } else {
          0
        }
      } finally {
        _stmt.close()
      }
    }
    3 -> {
      val _connection: SQLiteConnection = input as SQLiteConnection
      // Removes resolved cases older than the cutoff but keeps PENDING ones at any age; a case at
      // exactly startEpochMs stays because the comparison is strict, and a NULL state or time
      // never matches.
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM screen_cases WHERE state != 'PENDING' AND resolvedAtEpochMs < ?")
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startEpochMs)
        _stmt.step()
        // The branch yields whatever S3_2.b returns for the connection after the statement runs.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
    4 -> {
      val _connection: SQLiteConnection = input as SQLiteConnection
      // Unlike mode 3 there is no state filter: every offer screen captured strictly before
      // startEpochMs is removed.
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM offer_screens WHERE capturedAtEpochMs < ?")
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startEpochMs)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
    else -> {
      // Draws diagonal stripes across the area; here startEpochMs carries the packed line color.
      val scope: DrawScope = input as DrawScope
      // spacing is the gap between stripe starts, and half of it is passed to d_2.V as dash.
      val spacing: Float = with(scope) { 20.dp.toPx() }
      val dash: Float = spacing / 2
      // scope.c() is split into two Floats, the high 32 bits (w) and the low 32 bits (h); x starts
      // at -h so that the first stripe, which moves h to the right while its second coordinate
      // falls from h to 0, ends at 0.
      var x: Float = -scope.size.height
      // The loop stops once x reaches w; the last stripe starts below w but its end may lie past
      // it.
      while (x < scope.size.width) {
        val height: Float = scope.size.height
        // Points use the same packing, first coordinate high and second low, so start is (x, h)
        // and end is (x + h, 0); with w 100, h 40 and spacing 20, x runs -40, -20, 0 … 80 and the
        // first stripe goes from (-40, 40) to (0, 0).
        val start: Long = (height.toRawBits().toLong() and 0xffffffffL) or (x.toRawBits().toLong() shl 32)
        val endX: Float = scope.size.height + x
        val end: Long = (0.0f.toRawBits().toLong() and 0xffffffffL) or (endX.toRawBits().toLong() shl 32)
        scope.drawLine(Color(startEpochMs.toULong()), Offset(x, height), Offset(endX, 0.0f), strokeWidth = dash)
        x += spacing
      }
      // The drawing branch yields Unit rather than a result.
      Unit
    }
  }
}
