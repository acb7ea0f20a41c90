/*
 * Rebuilds a `HistoryEntry` from one stored offer row. The row's columns become an `Offer`, and
 * two JSON columns are decoded into rule results and timeline steps. The stored verdict and
 * excellent flag become an `Evaluation`. Everything is wrapped in an `OfferRecord`, timed at the
 * row's receive instant.
 */
package app.history

import app.db.queries.OfferRecordEntity
import app.db.queries.HourMinuteFormatter.formatHourMinute
import app.offers.Evaluation
import app.offers.LatLng
import app.offers.Offer
import app.offers.OfferRecord
import app.offers.RuleResult
import app.offers.TimelineStep
import app.offers.Verdict
import app.ui.excellentFor
import java.time.Instant
import java.time.ZoneId
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Unknown keys are skipped, so stored JSON that carries extra fields still decodes.
 */
internal val jsonFormat = Json {
    ignoreUnknownKeys = true
}

/**
 * `recordSerializer` decodes the rule-results column as a list of `StoredRuleResult`.
 */
internal val recordSerializer = ListSerializer(StoredRuleResult.serializer())
internal val ruleSerializer = ListSerializer(StoredTimelineStep.serializer())

/**
 * Pure mapping: it has no side effects, and only the displayed hour-minute text depends on `zone`.
 */
internal fun offerRecordToEntry(r: OfferRecordEntity, zone: ZoneId): HistoryEntry {
    // The same instant feeds the formatted `time` text and the entry's `time`, so the two always
    // agree.
    val receivedAt = Instant.ofEpochMilli(r.receivedAtEpochMs)
    val offer = Offer(
        id = r.id,
        platform = r.platform,
        time = formatHourMinute(receivedAt, zone),
        price = r.price,
        pickupKm = r.pickupKm,
        pickupMin = r.pickupMin,
        tripKm = r.tripKm,
        tripMin = r.tripMin,
        stops = r.stops,
        orders = r.orders,
        batched = r.batched,
        riderRating = r.riderRating,
        rideType = r.rideType,
        visibleTip = r.visibleTip,
        merchant = r.merchant,
        destination = if (r.destinationLat != null && r.destinationLng != null) {
            // A destination is built only when both coordinates are present; if either one is
            // null, the destination is null.
            LatLng(r.destinationLat, r.destinationLng)
        } else null,
        destinationName = r.destinationName,
        parcelSize = r.parcelSize,
        weightKg = r.weightKg,
        loadingHelp = r.loadingHelp,
        previousPrice = r.previousPrice,
    )
    // Malformed JSON in either column makes `decodeFromString` throw, so the whole row fails to
    // map.
    val ruleResults: List<RuleResult> = jsonFormat
        .decodeFromString(recordSerializer, r.ruleResultsJson)
        .map { RuleResult(it.kind, it.status, it.actual, it.limit, it.detail) }
    val timeline: List<TimelineStep> = jsonFormat
        .decodeFromString(ruleSerializer, r.timelineJson)
        .map { s -> TimelineStep(title = s.title, time = s.time, detail = s.detail, tone = s.tone) }

    // The stored excellent flag only counts together with a GOOD verdict.
    val verdict = r.verdict
    val excellent = r.excellent == true && verdict == Verdict.GOOD
    // `excellentFor` is derived from the rule results only when the entry counts as excellent, for
    // example a stored excellent of true with a GOOD verdict; a null stored flag counts as false.
    val evaluation = Evaluation(
        verdict = verdict,
        results = ruleResults,
        minPriceToPass = r.minPriceToPass,
        excellent = excellent,
        standouts = if (excellent) ruleResults.excellentFor() else emptyList(),
    )

    val record = OfferRecord(
        offer = offer,
        evaluation = evaluation,
        action = r.action,
        finalEarnings = r.finalEarnings,
        tip = r.tip,
        profileName = r.profileName,
        timeline = timeline,
        summary = r.summary,
    )
    // The entry is timed by the receive instant, not the formatted string.
    return HistoryEntry(record = record, receivedAt = receivedAt)
}
