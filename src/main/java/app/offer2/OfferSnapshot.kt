/*
 * Holds one offer's id, platform and extracted fields, plus an optional amount and optional
 * timestamps.
 */
package app.offer2

import app.extract.OfferFields
import app.offers.Platform
import java.time.Instant

internal class OfferSnapshot(
    val id: String,
    val platform: Platform,
    val fields: OfferFields,
    val amount: Double?,
    val createdAt: Instant?,
    val updatedAt: Instant?,
)
