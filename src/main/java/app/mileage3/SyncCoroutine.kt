/*
 * Bundles an offer id and a yes or no decision so that a coroutine can record it in the view
 * state's store. A sync runs only after the store reports success.
 */
package app.mileage3

import app.history.OfferEarningsStore
import kotlinx.coroutines.CoroutineScope

class SyncCoroutine(
    val viewState: ViewState,
    val offerId: String,
    val decision: Boolean
) {
    /**
     * Records the decision in the store and, only when the store returns true,
     * runs the sync afterwards.
     */
    suspend fun invoke(scope: CoroutineScope) {
        val store: OfferEarningsStore = viewState.store
        if (store.recordUserDecision(offerId, decision)) {
            viewState.syncer.sync()
        }
    }
}
