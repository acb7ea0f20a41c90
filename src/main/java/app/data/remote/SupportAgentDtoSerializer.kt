/*
 * The serializer of SupportAgentDto that the support message and ticket serializers name; it is
 * the one the plugin generates for the class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object SupportAgentDtoSerializer : KSerializer<SupportAgentDto> by SupportAgentDto.serializer()
