package app.data.plans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * On-disk wire shape of the cached catalog.
 */
@Serializable
@SerialName("com.zenrobex.app.data.plans.CachedPlans")
data class CachedPlans(
  val prices: List<PlanPrice>,
  val fetchedAtEpochSec: Long?,
)
