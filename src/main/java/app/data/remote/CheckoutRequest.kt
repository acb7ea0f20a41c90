/*
 * A checkout request that names a plan and a billing period. The returnTo and appPackage fields
 * are optional and default to null.
 */
package app.data.remote

import app.offers.BillingPeriod
import app.offers.PlanType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer

@Serializable
data class CheckoutRequest(
  val plan: PlanType,
  val period: BillingPeriod,
  val returnTo: String? = null,
  val appPackage: String? = null,
) {
  companion object {
    /** Element serializers by index, read by CheckoutRequestSerializer. */
    internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
      lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<PlanType>() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<BillingPeriod>() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer().nullable },
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer().nullable },
    )
  }
}
