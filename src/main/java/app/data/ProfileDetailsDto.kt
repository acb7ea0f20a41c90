/*
 * The signed-in account as kept in AppState: email, display name, worker profile, country, phone
 * and creation time in epoch seconds. The rest of Account (distance unit, id, country status, next
 * country change, legal policy) is not stored; loading rebuilds an Account with fixed values there.
 */
package app.data

import app.gk.state.PlatformType
import app.offers.Country
import kotlinx.serialization.Serializable

@Serializable
data class ProfileDetailsDto(
    val email: String,
    val name: String? = null,
    val workerProfile: PlatformType? = null,
    val country: Country,
    val phone: String? = null,
    val createdAt: Long? = null,
)
