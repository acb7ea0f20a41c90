/*
 * A platform vote the user cast that has not reached the backend yet, kept in AppState until it
 * can be sent with ApiClient.setPlatformVote for that platform and country.
 */
package app.data

import app.offers.Country
import app.offers.Platform
import kotlinx.serialization.Serializable

@Serializable
data class PendingVote(
    val platform: Platform,
    val country: Country,
)
