/*
 * Wraps the single url string that a remote call returns.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class UrlResponse(val url: String)
