/*
 * Serializable referral counts for a code; no field has a default, so decoding fails if any is
 * missing.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrobex.app.data.remote.ReferralResponse")
data class ReferralResponse(
    val code: String,
    val invited: Int,
    val subscribed: Int,
    val monthsEarned: Int,
)
