/*
 * Holds a single URL string decoded from an API response.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class UrlResponse(val url: String)
