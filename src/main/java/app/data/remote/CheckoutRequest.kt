/*
 * A checkout request that names a plan and a billing period. The returnTo and appPackage fields
 * are optional and default to null.
 */
package app.data.remote

import app.offers.BillingPeriod
import app.offers.PlanType
import kotlinx.serialization.Serializable

@Serializable
data class CheckoutRequest(
  val plan: PlanType,
  val period: BillingPeriod,
  val returnTo: String? = null,
  val appPackage: String? = null,
)
