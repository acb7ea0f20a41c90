/*
 * The misread-offer report's state as the report sheet (ReportComposables.kt) reads it: the offer
 * found for the report, what the driver typed (ReportForm), whether the preview is open, the
 * connection and rate-limit flags and the outcome of sending. ReportFields lists the fields a
 * report can ask for, ReportUploads the metrics that are sent in kilometres.
 */
package app.consent.ui2

import app.extract.FieldKey
import app.extract.parsePrice
import app.offers.Platform

/** The outcome of a send: SENT and QUEUED close the form; the others keep it with a banner. */
enum class ReportSendState { SENT, QUEUED, RATE_LIMITED, FAILED, OFFLINE }

data class ReportUiState(
    val offerId: String = "",
    val offerFound: Boolean = false,
    /** True while the offer is being looked up. */
    val loading: Boolean = false,
    val alreadyReported: Boolean = false,
    val platform: Platform? = null,
    val offerText: String? = null,
    val missing: List<FieldKey> = emptyList(),
    val platformVersion: String? = null,
    val input: ReportForm = ReportForm(),
    val previewExpanded: Boolean = false,
    val sendState: ReportSendState? = null,
    val isOnline: Boolean = true,
    val isMobile: Boolean = false,
    val isRateLimited: Boolean = false,
    val canQueue: Boolean = true,
)

/** The fields a report compares, in the order the form asks for them. */
object ReportFields {
    val keys: List<FieldKey> = listOf(FieldKey.PRICE, FieldKey.TRIP_KM, FieldKey.PICKUP_KM, FieldKey.TRIP_MIN, FieldKey.STOPS, FieldKey.RIDE_TYPE)
}

/** Distances the driver types in their own unit; the report sends them in kilometres. */
object ReportUploads {
    val supportedMetrics: Set<FieldKey> = setOf(FieldKey.PICKUP_KM, FieldKey.TRIP_KM)
}

/** True when an expected value other than the ride type is typed but is not a number. */
fun ReportForm.hasInvalidInput(): Boolean =
    expected.any { (key, text) -> key != FieldKey.RIDE_TYPE && text.isNotBlank() && text.parsePrice() == null }
