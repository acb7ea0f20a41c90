package app.data

import app.offers.BillingPeriod
import app.offers.PaymentChannel
import app.offers.PlanType
import app.offers.SubscriptionStatus
import kotlinx.serialization.Serializable

/**
 * What the user's account entitles them to: plan, billing period and payment channel, the trial, renewal and
 * grace times in epoch seconds, and the subscription alert.
 */
@Serializable
data class EntitlementState(
    val plan: PlanType,
    val period: BillingPeriod,
    val channel: PaymentChannel,
    val trialEndsAtEpochSec: Long? = null,
    val renewsAtEpochSec: Long? = null,
    val graceUntilEpochSec: Long? = null,
    val alert: SubscriptionStatus = SubscriptionStatus.NONE,
)
