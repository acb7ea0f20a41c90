/*
 * Holds one received offer as a flat record: platform, price, pickup and trip figures, the verdict
 * and action taken, and later results such as earnings and tip. Nullable fields are values an
 * offer may lack, and rule results and timeline are stored as JSON text.
 */
package app.db.queries

import app.offers.OfferAction
import app.offers.ParcelSize
import app.offers.Platform
import app.offers.RideType
import app.offers.Verdict

/**
 * As a data class, equality covers every field, so two records with the same id but any other
 * differing field are not equal.
 */
data class OfferRecordEntity(
    val id: String,
    val platform: Platform,
    val receivedAtEpochMs: Long,
    val price: Double,
    val pickupKm: Double?,
    val pickupMin: Int?,
    val tripKm: Double?,
    val tripMin: Int?,
    val stops: Int,
    val orders: Int,
    val batched: Boolean,
    val riderRating: Double?,
    val rideType: RideType?,
    val visibleTip: Double?,
    val merchant: String?,
    val destinationLat: Double?,
    val destinationLng: Double?,
    val destinationName: String?,
    val parcelSize: ParcelSize?,
    val weightKg: Double?,
    val loadingHelp: Boolean?,
    val verdict: Verdict,
    val ruleResultsJson: String,
    val minPriceToPass: Double?,
    val action: OfferAction,
    val finalEarnings: Double?,
    val tip: Double?,
    val profileName: String,
    val timelineJson: String,
    val summary: String?,
    val pendingSync: Boolean,
    val excellent: Boolean?,
    val previousPrice: Double?,
)
