/*
 * Describes an optional plan promotion. Every field defaults to null, so an empty object decodes
 * to an instance with no values set.
 */
package app.data.remote

import kotlinx.serialization.Serializable
import java.time.Instant

@Serializable(with = PlanPromotionResponseSerializer::class)
data class PlanPromotionResponse(
    val badge: String? = null,
    val discountedPriceCents: Long? = null,
    val endsAt: Instant? = null,
    val timeZone: String? = null,
    val playOfferId: String? = null,
)
