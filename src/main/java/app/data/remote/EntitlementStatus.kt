/*
 * Subscription state of the user's entitlement as the backend reports it.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** State of the entitlement returned by the billing endpoints. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.EntitlementStatus")
enum class EntitlementStatus {
    NONE,
    TRIAL,
    ACTIVE,
    PAYMENT_FAILED,
    CANCELED,
    EXPIRED,
}
