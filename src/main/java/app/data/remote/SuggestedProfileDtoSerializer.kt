/*
 * The serializer of SuggestedProfileDto that SuggestedProfileDtoCompanion returns; it is the one the plugin generates for the
 * class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object SuggestedProfileDtoSerializer : KSerializer<SuggestedProfileDto> by SuggestedProfileDto.serializer()
