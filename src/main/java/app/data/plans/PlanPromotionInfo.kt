/*
 * Holds optional promotion details for a plan; every field defaults to null and is encoded by
 * PlanPromotionInfoSerializer.
 */
package app.data.plans

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable(
    with = PlanPromotionInfoSerializer::class,
)
data class PlanPromotionInfo(
    val badge: String? = null,
    val discountedPriceCents: Long? = null,
    val endsAt: Instant? = null,
    val timeZone: String? = null,
    val playOfferId: String? = null,
)
