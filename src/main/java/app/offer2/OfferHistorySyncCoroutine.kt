/*
 * Turns one recorded offer into a history row and stores it. The offer's fields, its evaluation
 * and its timeline are flattened into an OfferRecordEntity, with the results and the timeline
 * encoded as JSON through OfferRecordMapper.kt's shared format. The row is then inserted with Room's
 * performSuspending on the history DAO's database, and the service is notified only after that
 * call returns.
 */
package app.offer2

import androidx.room.util.performSuspending
import app.db.queries.OfferRecordEntity
import app.db.queries.OfferRecordInsertBlock
import app.history.HistoryEntry
import app.history.StoredRuleResult
import app.history.StoredTimelineStep
import app.history.jsonFormat
import app.history.recordSerializer
import app.history.ruleSerializer
import app.offers.TimelineStep
import app.offers.Verdict
import com.zenrobex.app.service.OfferReaderService

internal class OfferHistorySyncCoroutine(
    private val service: OfferReaderService,
    private val receipt: HistoryEntry,
) {
    suspend fun run() {
            val history = service.history
            // Mapping a one-element list always yields exactly one record, in the list shape that
            // the insert block takes.
            val records = listOf(receipt.record to receipt.receivedAt)
                    .map { (recordedOffer, receivedAt) ->
                        val offer = recordedOffer.offer
                        val recordedAtMs = receivedAt.toEpochMilli()
                        // When the route already includes the pickup leg, a missing pickup
                        // distance becomes 0.0 as long as a trip distance exists. For example,
                        // pickupKm null with routeIncludesPickup true and tripKm 7.5 gives 0.0,
                        // while tripKm null keeps it null.
                        val pickupKm = offer.pickupKm
                            ?: if (offer.routeIncludesPickup && offer.tripKm != null) 0.0 else null
                        // The same rule applies to minutes: a null pickupMin becomes 0 only if the
                        // route includes pickup and tripMin is known.
                        val pickupMin = offer.pickupMin
                            ?: if (offer.routeIncludesPickup && offer.tripMin != null) 0 else null
                        // A null destination leaves both coordinates null.
                        val lat = offer.destination?.lat
                        val lng = offer.destination?.lng
                        val evaluation = recordedOffer.evaluation
                        val verdict = evaluation.verdict
                        // Rule results are copied into StoredRuleResult, so the JSON carries kind,
                        // status, actual, limit and detail for each rule.
                        val results = jsonFormat.encodeToString(
                            recordSerializer,
                            evaluation.results.map {
                                StoredRuleResult(it.kind, it.status, it.actual, it.limit, it.detail)
                            },
                        )
                        // Timeline steps are stored the same way, one StoredTimelineStep per step
                        // with its title, time, detail and tone.
                        val timeline = jsonFormat.encodeToString(
                            ruleSerializer,
                            recordedOffer.timeline.filterIsInstance<TimelineStep>().map {
                                StoredTimelineStep(it.title, it.time, it.detail, it.tone)
                            },
                        )
                        // Rows are always written as complete, marked for sync. The excellent flag
                        // is kept only for GOOD verdicts, and any other verdict stores null.
                        OfferRecordEntity(
                            id = recordedOffer.offer.id,
                            platform = recordedOffer.offer.platform,
                            receivedAtEpochMs = recordedAtMs,
                            price = offer.price,
                            pickupKm = pickupKm,
                            pickupMin = pickupMin,
                            tripKm = offer.tripKm,
                            tripMin = offer.tripMin,
                            stops = offer.stops,
                            orders = offer.orders,
                            batched = offer.batched,
                            riderRating = offer.riderRating,
                            rideType = offer.rideType,
                            visibleTip = offer.visibleTip,
                            merchant = offer.merchant,
                            destinationLat = lat,
                            destinationLng = lng,
                            destinationName = offer.destinationName,
                            parcelSize = offer.parcelSize,
                            weightKg = offer.weightKg,
                            loadingHelp = offer.loadingHelp,
                            verdict = verdict,
                            ruleResultsJson = results,
                            minPriceToPass = evaluation.minPriceToPass,
                            action = recordedOffer.action,
                            finalEarnings = recordedOffer.finalEarnings,
                            tip = recordedOffer.tip,
                            profileName = recordedOffer.profileName,
                            timelineJson = timeline,
                            summary = recordedOffer.summary,
                            pendingSync = true,
                            excellent = if (verdict == Verdict.GOOD) evaluation.excellent else null,
                            previousPrice = offer.previousPrice,
                        )
                    }
            // Inserts the records inside a write transaction.
            val dao = history.dao
            performSuspending(dao.database, false, true, OfferRecordInsertBlock(dao, ArrayList<Any?>(records), 0))
        // This sits outside the mapping and the insert, so it fires once per run and is skipped if
        // the insert throws.
        service.onHistoryChanged()
    }
}
