/*
 * Serializable record pairing a code string with three Int counts.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ReferralResponse(
    val code: String,
    val invited: Int,
    val subscribed: Int,
    val monthsEarned: Int,
)
