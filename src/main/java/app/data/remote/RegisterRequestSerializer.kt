/*
 * The serializer of RegisterRequest that RegisterRequestCompanion returns; it is the one the plugin generates for the
 * class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object RegisterRequestSerializer : KSerializer<RegisterRequest> by RegisterRequest.serializer()
