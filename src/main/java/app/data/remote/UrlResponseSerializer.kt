/*
 * Holds a single URL string decoded from an API response.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object UrlResponseSerializer : KSerializer<UrlResponse> by UrlResponse.serializer()
