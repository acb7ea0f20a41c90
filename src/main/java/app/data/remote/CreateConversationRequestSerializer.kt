/*
 * The serializer of CreateConversationRequest that CreateConversationRequestCompanion returns; it is the one the plugin generates for the
 * class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object CreateConversationRequestSerializer : KSerializer<CreateConversationRequest> by CreateConversationRequest.serializer()
