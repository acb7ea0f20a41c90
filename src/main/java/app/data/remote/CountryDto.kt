/*
 * Describes a country's status and distance unit; a missing legalPolicyId takes the fixed default
 * below, and missing counts default to zero.
 */
package app.data.remote

import app.offers.CountryStatus
import app.offers.DistanceUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrobex.app.data.remote.CountryDto")
internal data class CountryDto(
    val code: String,
    val status: CountryStatus,
    val distanceUnit: DistanceUnit,
    val legalPolicyId: String = "law25",
    val platformCount: Int = 0,
    val soonCount: Int = 0,
)
