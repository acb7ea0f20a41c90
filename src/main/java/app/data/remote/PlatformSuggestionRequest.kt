/*
 * Serializable request body carrying a country and a name, both required.
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrobex.app.data.remote.PlatformSuggestionRequest")
data class PlatformSuggestionRequest(
    val country: String,
    val name: String,
)
