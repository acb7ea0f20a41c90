/*
 * The first handler of GkMessagingService's chain (HandlerChainCoroutine): a push that carries an
 * offer is taken only while a session is signed in. Its image is downloaded, the offer is added to
 * the offer history (offer_records, where the reader records offers) and onOfferChanged runs (the
 * live state is resolved anew). Any other push, and an offer while signed out, is left to the next
 * handler.
 *
 * Keys read, named after the fields of the app's offer records (OfferRecordEntity):
 * type = "offer"; id, platform (a Platform name) and price, which an offer must have;
 * receivedAtEpochMs (default now), pickupKm, pickupMin, tripKm, tripMin, stops, orders, batched,
 * riderRating, rideType, visibleTip, merchant, destinationLat, destinationLng, destinationName,
 * parcelSize, weightKg, loadingHelp, verdict (default CONSIDER), minPriceToPass, action (default
 * IGNORED), finalEarnings, tip, profileName (default the active profile's), summary, excellent,
 * previousPrice; and image, the address of the offer's image.
 */
package app.offer2

import app.data.AppStateRepository
import app.db.queries.OfferRecordEntity
import app.history.OfferEarningsStore
import app.offers.OfferAction
import app.offers.ParcelSize
import app.offers.Platform
import app.offers.RideType
import app.offers.Verdict
import java.io.File

class OfferSubmitter(
    private val hasSession: suspend () -> Boolean,
    private val downloadImage: suspend (String) -> File?,
    private val addOffer: OfferEarningsStore,
    private val onOfferChanged: () -> Unit,
    private val appState: AppStateRepository,
) {
    /** True when [data] carried an offer and it was added; false leaves it to the next handler. */
    suspend fun submitOffer(data: Map<String, String>): Boolean {
        if (data["type"] != "offer") return false
        val id = data["id"]?.takeIf { it.isNotBlank() } ?: return false
        val platform = enumOf<Platform>(data["platform"]) ?: return false
        val price = data["price"]?.toDoubleOrNull() ?: return false
        if (!hasSession()) return false
        data["image"]?.takeIf { it.isNotBlank() }?.let { downloadImage(it) }
        val state = appState.fetchConfig()
        val d = { key: String -> data[key]?.toDoubleOrNull() }
        val i = { key: String -> data[key]?.toIntOrNull() }
        val b = { key: String -> data[key]?.toBooleanStrictOrNull() }
        addOffer.add(
            OfferRecordEntity(
                id = id, platform = platform,
                receivedAtEpochMs = data["receivedAtEpochMs"]?.toLongOrNull() ?: System.currentTimeMillis(),
                price = price, pickupKm = d("pickupKm"), pickupMin = i("pickupMin"), tripKm = d("tripKm"),
                tripMin = i("tripMin"), stops = i("stops") ?: 1, orders = i("orders") ?: 1,
                batched = b("batched") ?: false, riderRating = d("riderRating"),
                rideType = enumOf<RideType>(data["rideType"]), visibleTip = d("visibleTip"),
                merchant = data["merchant"], destinationLat = d("destinationLat"),
                destinationLng = d("destinationLng"), destinationName = data["destinationName"],
                parcelSize = enumOf<ParcelSize>(data["parcelSize"]), weightKg = d("weightKg"),
                loadingHelp = b("loadingHelp"), verdict = enumOf<Verdict>(data["verdict"]) ?: Verdict.CONSIDER,
                ruleResultsJson = "[]", minPriceToPass = d("minPriceToPass"),
                action = enumOf<OfferAction>(data["action"]) ?: OfferAction.IGNORED,
                finalEarnings = d("finalEarnings"), tip = d("tip"),
                profileName = data["profileName"]
                    ?: state?.profiles?.find { it.id == state.lastManualProfileId }?.name.orEmpty(),
                timelineJson = "[]", summary = data["summary"],
                // The offer comes from the server, which has it already.
                pendingSync = false, excellent = b("excellent"), previousPrice = d("previousPrice"),
            ),
        )
        onOfferChanged()
        return true
    }

    private inline fun <reified E : Enum<E>> enumOf(name: String?): E? =
        enumValues<E>().find { it.name.equals(name?.trim(), ignoreCase = true) }
}
