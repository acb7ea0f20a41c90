/*
 * Packs many small one-argument operations into one function object, chosen by kind, each using
 * the captured text as its key or value. Kinds 1 to 4 run SQL on the SQLiteConnection passed in,
 * binding text as the only parameter and closing the prepared statement in a finally block. Kinds
 * 6, 24, 27, 28 and the default build updated copies of state objects, while the semantics kinds
 * apply text to a SemanticsPropertyReceiver and return Unit. Each branch casts the input to the
 * type it needs, so passing the wrong type for a kind throws ClassCastException.
 */
package app.offers

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.AppState
import app.db.queries.OfferRecordConverters
import app.db.queries.OfferRecordEntity
import app.db.queries.OfferScreenConverters
import app.db.queries.OfferScreenEntity
import app.support2.TicketAttachment
import app.support2.TicketSheetState

/**
 * One-argument function picked by [kind] that works on the captured [text]:
 * offer lookups by id, semantics setters and state updates.
 */
class RecordMapper(val text: String, val kind: Int) : (Any?) -> Any? {

  /**
   * Three-argument form; the middle argument is dropped, so only text and kind are kept.
   */
  constructor(text: String, ignored: Any?, kind: Int) : this(text, kind)

  /**
   * Dispatches on kind on every call. Since text and kind never change after construction, one
   * instance always performs the same operation. The result type depends on the branch: String,
   * entity or null, Int, Unit, a list or a state copy.
   */
  override fun invoke(input: Any?): Any? {
    return when (kind) {
      0 -> {
        // Cut the text so that text plus the number suffix fits in 32 characters.
        val suffix = "${input as Int} "
        // The first argument is 32 minus the suffix length; for input 12 that is 29.
        val prefix = i6.l_2.V(32 - suffix.length, text)
        // Trailing whitespace is dropped from the prefix before the suffix is appended, so the
        // result ends with the number and its single space.
        prefix.trimEnd() + suffix
      }
      1 -> {
        val connection = input as SQLiteConnection
        // Looks up one offer record by id and returns the mapped entity, or null when no row
        // matches.
        val statement = connection.prepare("SELECT * FROM offer_records WHERE id = ?")
        try {
          // SQL parameters are 1-based; text fills the only placeholder.
          statement.bindText(1, text)
          // Columns are found by name rather than position, so the column order of SELECT * does
          // not matter, but a missing column throws before any row is read.
          val _columnIndex_id = getColumnIndexOrThrow(statement, "id")
          val _columnIndex_platform = getColumnIndexOrThrow(statement, "platform")
          val _columnIndex_receivedAtEpochMs = getColumnIndexOrThrow(statement, "receivedAtEpochMs")
          val _columnIndex_price = getColumnIndexOrThrow(statement, "price")
          val _columnIndex_pickupKm = getColumnIndexOrThrow(statement, "pickupKm")
          val _columnIndex_pickupMin = getColumnIndexOrThrow(statement, "pickupMin")
          val _columnIndex_tripKm = getColumnIndexOrThrow(statement, "tripKm")
          val _columnIndex_tripMin = getColumnIndexOrThrow(statement, "tripMin")
          val _columnIndex_stops = getColumnIndexOrThrow(statement, "stops")
          val _columnIndex_orders = getColumnIndexOrThrow(statement, "orders")
          val _columnIndex_batched = getColumnIndexOrThrow(statement, "batched")
          val _columnIndex_riderRating = getColumnIndexOrThrow(statement, "riderRating")
          val _columnIndex_rideType = getColumnIndexOrThrow(statement, "rideType")
          val _columnIndex_visibleTip = getColumnIndexOrThrow(statement, "visibleTip")
          val _columnIndex_merchant = getColumnIndexOrThrow(statement, "merchant")
          val _columnIndex_destinationLat = getColumnIndexOrThrow(statement, "destinationLat")
          val _columnIndex_destinationLng = getColumnIndexOrThrow(statement, "destinationLng")
          val _columnIndex_destinationName = getColumnIndexOrThrow(statement, "destinationName")
          val _columnIndex_parcelSize = getColumnIndexOrThrow(statement, "parcelSize")
          val _columnIndex_weightKg = getColumnIndexOrThrow(statement, "weightKg")
          val _columnIndex_loadingHelp = getColumnIndexOrThrow(statement, "loadingHelp")
          val _columnIndex_verdict = getColumnIndexOrThrow(statement, "verdict")
          val _columnIndex_ruleResultsJson = getColumnIndexOrThrow(statement, "ruleResultsJson")
          val _columnIndex_minPriceToPass = getColumnIndexOrThrow(statement, "minPriceToPass")
          val _columnIndex_action = getColumnIndexOrThrow(statement, "action")
          val _columnIndex_finalEarnings = getColumnIndexOrThrow(statement, "finalEarnings")
          val _columnIndex_tip = getColumnIndexOrThrow(statement, "tip")
          val _columnIndex_profileName = getColumnIndexOrThrow(statement, "profileName")
          val _columnIndex_timelineJson = getColumnIndexOrThrow(statement, "timelineJson")
          val _columnIndex_summary = getColumnIndexOrThrow(statement, "summary")
          val _columnIndex_pendingSync = getColumnIndexOrThrow(statement, "pendingSync")
          val _columnIndex_excellent = getColumnIndexOrThrow(statement, "excellent")
          val _columnIndex_previousPrice = getColumnIndexOrThrow(statement, "previousPrice")
          // Only the first row is read; any further rows with the same id are ignored.
          if (statement.step()) {
            val _tmpId: String
            _tmpId = statement.getText(_columnIndex_id)
            val _tmpPlatform: BookingPlatform
            _tmpPlatform = OfferRecordConverters.parsePlatform(statement.getText(_columnIndex_platform))
            val _tmpReceivedAtEpochMs: Long
            _tmpReceivedAtEpochMs = statement.getLong(_columnIndex_receivedAtEpochMs)
            val _tmpPrice: Double
            _tmpPrice = statement.getDouble(_columnIndex_price)
            // Nullable columns are checked with isNull first so a SQL NULL stays null instead of
            // being read as a number; the same pattern repeats for every optional column below.
            val _tmpPickupKm: Double?
            if (statement.isNull(_columnIndex_pickupKm)) {
              _tmpPickupKm = null
            } else {
              _tmpPickupKm = statement.getDouble(_columnIndex_pickupKm)
            }
            val _tmpPickupMin: Int?
            if (statement.isNull(_columnIndex_pickupMin)) {
              _tmpPickupMin = null
            } else {
              _tmpPickupMin = statement.getLong(_columnIndex_pickupMin).toInt()
            }
            val _tmpTripKm: Double?
            if (statement.isNull(_columnIndex_tripKm)) {
              _tmpTripKm = null
            } else {
              _tmpTripKm = statement.getDouble(_columnIndex_tripKm)
            }
            val _tmpTripMin: Int?
            if (statement.isNull(_columnIndex_tripMin)) {
              _tmpTripMin = null
            } else {
              _tmpTripMin = statement.getLong(_columnIndex_tripMin).toInt()
            }
            val _tmpStops: Int
            _tmpStops = statement.getLong(_columnIndex_stops).toInt()
            val _tmpOrders: Int
            _tmpOrders = statement.getLong(_columnIndex_orders).toInt()
            val _tmpBatched: Boolean
            val _tmp: Int
            _tmp = statement.getLong(_columnIndex_batched).toInt()
            // Flags are stored as integers; any nonzero value, such as 1 or 2, reads as true and 0
            // reads as false.
            _tmpBatched = _tmp != 0
            val _tmpRiderRating: Double?
            if (statement.isNull(_columnIndex_riderRating)) {
              _tmpRiderRating = null
            } else {
              _tmpRiderRating = statement.getDouble(_columnIndex_riderRating)
            }
            val _tmpRideType: TripTier?
            if (statement.isNull(_columnIndex_rideType)) {
              _tmpRideType = null
            } else {
              _tmpRideType = OfferRecordConverters.parseRideTier(statement.getText(_columnIndex_rideType))
            }
            val _tmpVisibleTip: Double?
            if (statement.isNull(_columnIndex_visibleTip)) {
              _tmpVisibleTip = null
            } else {
              _tmpVisibleTip = statement.getDouble(_columnIndex_visibleTip)
            }
            val _tmpMerchant: String?
            if (statement.isNull(_columnIndex_merchant)) {
              _tmpMerchant = null
            } else {
              _tmpMerchant = statement.getText(_columnIndex_merchant)
            }
            val _tmpDestinationLat: Double?
            if (statement.isNull(_columnIndex_destinationLat)) {
              _tmpDestinationLat = null
            } else {
              _tmpDestinationLat = statement.getDouble(_columnIndex_destinationLat)
            }
            val _tmpDestinationLng: Double?
            if (statement.isNull(_columnIndex_destinationLng)) {
              _tmpDestinationLng = null
            } else {
              _tmpDestinationLng = statement.getDouble(_columnIndex_destinationLng)
            }
            val _tmpDestinationName: String?
            if (statement.isNull(_columnIndex_destinationName)) {
              _tmpDestinationName = null
            } else {
              _tmpDestinationName = statement.getText(_columnIndex_destinationName)
            }
            val _tmpParcelSize: VehicleSize?
            if (statement.isNull(_columnIndex_parcelSize)) {
              _tmpParcelSize = null
            } else {
              _tmpParcelSize = OfferRecordConverters.parseVehicleSize(statement.getText(_columnIndex_parcelSize))
            }
            val _tmpWeightKg: Double?
            if (statement.isNull(_columnIndex_weightKg)) {
              _tmpWeightKg = null
            } else {
              _tmpWeightKg = statement.getDouble(_columnIndex_weightKg)
            }
            val _tmpLoadingHelp: Boolean?
            val _tmp_1: Int?
            if (statement.isNull(_columnIndex_loadingHelp)) {
              _tmp_1 = null
            } else {
              _tmp_1 = statement.getLong(_columnIndex_loadingHelp).toInt()
            }
            // Optional flags keep three states: NULL maps to null, 0 to false, anything else to
            // true.
            _tmpLoadingHelp = if (_tmp_1 == null) null else _tmp_1 != 0
            val _tmpVerdict: OfferRating
            // Text-coded columns such as platform, ride tier, vehicle size, rating and outcome are
            // turned into their types by OfferRecordConverters. Non-null ones like this are read
            // without an isNull check.
            _tmpVerdict = OfferRecordConverters.parseRating(statement.getText(_columnIndex_verdict))
            val _tmpRuleResultsJson: String
            _tmpRuleResultsJson = statement.getText(_columnIndex_ruleResultsJson)
            val _tmpMinPriceToPass: Double?
            if (statement.isNull(_columnIndex_minPriceToPass)) {
              _tmpMinPriceToPass = null
            } else {
              _tmpMinPriceToPass = statement.getDouble(_columnIndex_minPriceToPass)
            }
            val _tmpAction: OfferOutcome
            _tmpAction = OfferRecordConverters.parseOutcome(statement.getText(_columnIndex_action))
            val _tmpFinalEarnings: Double?
            if (statement.isNull(_columnIndex_finalEarnings)) {
              _tmpFinalEarnings = null
            } else {
              _tmpFinalEarnings = statement.getDouble(_columnIndex_finalEarnings)
            }
            val _tmpTip: Double?
            if (statement.isNull(_columnIndex_tip)) {
              _tmpTip = null
            } else {
              _tmpTip = statement.getDouble(_columnIndex_tip)
            }
            val _tmpProfileName: String
            _tmpProfileName = statement.getText(_columnIndex_profileName)
            val _tmpTimelineJson: String
            _tmpTimelineJson = statement.getText(_columnIndex_timelineJson)
            val _tmpSummary: String?
            if (statement.isNull(_columnIndex_summary)) {
              _tmpSummary = null
            } else {
              _tmpSummary = statement.getText(_columnIndex_summary)
            }
            val _tmpPendingSync: Boolean
            val _tmp_2: Int
            _tmp_2 = statement.getLong(_columnIndex_pendingSync).toInt()
            _tmpPendingSync = _tmp_2 != 0
            val _tmpExcellent: Boolean?
            val _tmp_3: Int?
            if (statement.isNull(_columnIndex_excellent)) {
              _tmp_3 = null
            } else {
              _tmp_3 = statement.getLong(_columnIndex_excellent).toInt()
            }
            _tmpExcellent = if (_tmp_3 == null) null else _tmp_3 != 0
            val _tmpPreviousPrice: Double?
            if (statement.isNull(_columnIndex_previousPrice)) {
              _tmpPreviousPrice = null
            } else {
              _tmpPreviousPrice = statement.getDouble(_columnIndex_previousPrice)
            }
            // Arguments are positional, so their order must match the OfferRecordEntity
            // constructor. Adding a column means adding both its index lookup and its argument in
            // the matching place.
            OfferRecordEntity(_tmpId, _tmpPlatform, _tmpReceivedAtEpochMs, _tmpPrice, _tmpPickupKm, _tmpPickupMin, _tmpTripKm, _tmpTripMin, _tmpStops, _tmpOrders, _tmpBatched, _tmpRiderRating, _tmpRideType, _tmpVisibleTip, _tmpMerchant, _tmpDestinationLat, _tmpDestinationLng, _tmpDestinationName, _tmpParcelSize, _tmpWeightKg, _tmpLoadingHelp, _tmpVerdict, _tmpRuleResultsJson, _tmpMinPriceToPass, _tmpAction, _tmpFinalEarnings, _tmpTip, _tmpProfileName, _tmpTimelineJson, _tmpSummary, _tmpPendingSync, _tmpExcellent, _tmpPreviousPrice)
          } else {
            null
          }
        } finally {
          // Runs whether the row is found, missing, or a converter throws, so this branch never
          // leaves the statement open.
          statement.close()
        }
      }
      2 -> {
        val connection = input as SQLiteConnection
        // Same shape for the screen capture stored against an offer: one row by offerId, mapped to
        // OfferScreenEntity, or null.
        val statement = connection.prepare("SELECT * FROM offer_screens WHERE offerId = ?")
        try {
          statement.bindText(1, text)
          val _columnIndex_offerId = getColumnIndexOrThrow(statement, "offerId")
          val _columnIndex_platform = getColumnIndexOrThrow(statement, "platform")
          val _columnIndex_moduleVersion = getColumnIndexOrThrow(statement, "moduleVersion")
          val _columnIndex_screenJson = getColumnIndexOrThrow(statement, "screenJson")
          val _columnIndex_extractedJson = getColumnIndexOrThrow(statement, "extractedJson")
          val _columnIndex_capturedAtEpochMs = getColumnIndexOrThrow(statement, "capturedAtEpochMs")
          if (statement.step()) {
            val _tmpOfferId: String
            _tmpOfferId = statement.getText(_columnIndex_offerId)
            val _tmpPlatform: BookingPlatform
            // Platform here is parsed by OfferScreenConverters.platformFromName, not by the
            // converter used for offer records.
            _tmpPlatform = OfferScreenConverters.platformFromName(statement.getText(_columnIndex_platform))
            val _tmpModuleVersion: String
            _tmpModuleVersion = statement.getText(_columnIndex_moduleVersion)
            val _tmpScreenJson: String
            _tmpScreenJson = statement.getText(_columnIndex_screenJson)
            val _tmpExtractedJson: String
            _tmpExtractedJson = statement.getText(_columnIndex_extractedJson)
            val _tmpCapturedAtEpochMs: Long
            _tmpCapturedAtEpochMs = statement.getLong(_columnIndex_capturedAtEpochMs)
            OfferScreenEntity(_tmpOfferId, _tmpPlatform, _tmpModuleVersion, _tmpScreenJson, _tmpExtractedJson, _tmpCapturedAtEpochMs)
          } else {
            null
          }
        } finally {
          statement.close()
        }
      }
      3 -> {
        val connection = input as SQLiteConnection
        // Counts only screen cases of kind DRIVER_REPORTED for this offer.
        val statement = connection.prepare("SELECT COUNT(*) FROM screen_cases WHERE offerId = ? AND kind = 'DRIVER_REPORTED'")
        try {
          statement.bindText(1, text)
          // COUNT(*) yields one row, so the 0 fallback applies only if step returns false.
          if (statement.step()) statement.getLong(0).toInt() else 0
        } finally {
          statement.close()
        }
      }
      4 -> {
        val connection = input as SQLiteConnection
        // Clears pendingActivation for the vehicle whose id equals text; when no row matches,
        // nothing changes and no error is raised.
        val statement = connection.prepare("UPDATE vehicles SET pendingActivation = 0 WHERE id = ?")
        try {
          statement.bindText(1, text)
          // Stepping executes the update; its Boolean result is discarded.
          statement.step()
        } finally {
          statement.close()
        }
        // The branch returns Unit however many rows changed.
        Unit
      }
      // Input must be a List; it and text are passed to N in that order.
      5 -> N5.n_2.N(input as List<*>, text)
      // Returns a new AppState with only country replaced by text.
      6 -> (input as AppState).copy(country = text)
      7 -> {
        // Merges an incoming chunk with the captured text.
        val chunk = input as String
        var result = text
        // When F accepts the chunk, the chunk replaces the text only if it is at least as long;
        // otherwise the chunk is appended. With text "ab" and chunk "abc", the first case gives
        // "abc" and the second gives "ababc". A shorter accepted chunk such as "a" leaves "ab".
        if (i6.l_2.F(chunk)) {
          if (chunk.length >= result.length) {
            result = chunk
          }
        } else {
          result = result + chunk
        }
        result
      }
      9 -> {
        // Kinds 9 and 21 each call their own setter on the receiver; both return Unit, so the
        // caller gets no value back.
        L0.t_2.g(input as SemanticsPropertyReceiver, text)
        Unit
      }
      21 -> {
        L0.r_2.d.a(input as SemanticsPropertyReceiver, text)
        Unit
      }
      // These fourteen kinds share one action, passing the receiver and text to d.
      8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23 -> {
        L0.t_2.d(input as SemanticsPropertyReceiver, text)
        Unit
      }
      24 -> {
        val state = input as OfferListState
        // Returns a new OfferListState whose selectedIds is the result of c on the current ids and
        // text; other fields are kept.
        state.copy(selectedIds = N5.I_2.c(state.selectedIds, text))
      }
      // Drops every attachment whose id equals text, including duplicates, and returns a new list.
      // An empty list stays empty, and an element that is not a TicketAttachment throws.
      25 -> (input as List<*>).filter { (it as TicketAttachment).id != text }
      26 -> {
        val receiver = input as SemanticsPropertyReceiver
        // Applies the same call as the shared branch first, then sets a second property on the
        // same receiver.
        L0.t_2.d(receiver, text)
        L0.r_2.j.a(receiver, L0.e_2())
        Unit
      }
      // Kinds 27 and 28 return a copy of the sheet state with body or title set to text.
      27 -> (input as TicketSheetState).copy(body = text)
      28 -> (input as TicketSheetState).copy(title = text)
      else -> {
        // Any kind not matched above, including 29 and negative values, lands here and is treated
        // as a subject edit.
        val state = input as TicketSheetState
        // The subject goes through V with the state's own subjectLimit as the first argument. This
        // is the same helper kind 0 calls with a computed limit.
        state.copy(subject = i6.l_2.V(state.subjectLimit, text))
      }
    }
  }
}
