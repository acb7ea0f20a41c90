/*
 * The serializer of FaqEntryDto that ModuleList returns; it is the one the plugin generates for the
 * class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object FaqEntryDtoSerializer : KSerializer<FaqEntryDto> by FaqEntryDto.serializer()
