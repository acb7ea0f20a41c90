/*
 * Holds one captured offer screen: its raw and extracted JSON, platform, module version and
 * capture time.
 */
package app.db.queries

import app.offers.Platform

data class OfferScreenEntity(
    val offerId: String,
    val platform: Platform,
    val moduleVersion: String,
    val screenJson: String,
    val extractedJson: String,
    val capturedAtEpochMs: Long
)
