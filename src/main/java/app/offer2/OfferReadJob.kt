/*
 * Runs the verdict handling for a shown offer; any other OfferEvent makes the cast throw
 * ClassCastException.
 */
package app.offer2

import com.zenrobex.app.service.OfferReaderService

/** Hands the live reading of a shown offer to the reader service. */
class OfferReadJob(
    val service: OfferReaderService,
    val offer: OfferEvent,
) {
    suspend fun invokeSuspend() {
        service.handleOfferVerdict((offer as OfferShown).live)
    }
}
