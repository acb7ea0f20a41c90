/*
 * One platform's override in a stored PolicyState: the consent preset that platform follows, the
 * stored shape of app.offers.PlatformPolicy.
 */
package app.data

import app.offers.ConsentType
import kotlinx.serialization.Serializable

@Serializable
data class PlatformPolicyState(
    val preset: ConsentType,
)
