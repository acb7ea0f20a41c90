/*
 * Pricing for one plan and billing period: the price in cents as a Long, the currency and the
 * trial days. The remaining fields are optional and default to null or false.
 */
package app.data.remote

import app.offers.BillingPeriod
import app.offers.PlanType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

@Serializable
data class PlanResponse(
  val plan: PlanType,
  val period: BillingPeriod,
  val priceCents: Long,
  val currency: String,
  val trialDays: Int,
  val playProductId: String? = null,
  val promotion: PlanPromotionResponse? = null,
  val weeklyPriceCents: Long? = null,
  val showCurrency: Boolean = false,
  ) {
  companion object {
    /** Serializers of plan and period (slots 0 and 1), read by PlanResponseSerializer. */
    internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
      lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<PlanType>() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<BillingPeriod>() },
    )
  }
}
