@file:UseSerializers(InstantSerializer::class)

package app.data.remote

import app.offers.BillingPeriod
import app.offers.PaymentChannel
import app.offers.PlanType
import java.time.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/** What the app learns about the user's current plan. */
@Serializable
data class EntitlementResponse(
    val plan: PlanType,
    val effectivePlan: PlanType,
    val status: EntitlementStatus,
    val period: BillingPeriod? = null,
    val channel: PaymentChannel? = null,
    val trialEndsAt: Instant? = null,
    val renewsAt: Instant? = null,
    val graceUntil: Instant? = null,
    /** When this snapshot should be considered stale and re-fetched. */
    val cacheUntil: Instant,
)
