/*
 * The offer a misread-offer report is about: the stored offer (offer_records) when the history
 * has it, and the offer screen the reader captured for it (offer_screens) when there is one.
 * extractedValues are the values the reader took from the screen, by field wire name.
 */
package app.report

import app.offers.Offer
import app.offers.Platform

data class ReportedOffer(
    val offerId: String,
    val platform: Platform,
    val offer: Offer?,
    val moduleVersion: String?,
    val screenJson: String?,
    val extractedValues: Map<String, String?>,
) {
    /** The offer as one line of text: its title and price. */
    val offerText: String? get() = offer?.let { it.title + " · " + it.price }
}
