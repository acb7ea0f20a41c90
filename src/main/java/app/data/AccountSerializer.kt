/*
 * The serializer AppState binds for its account element (and the compiled companion
 * PolicySerializerHolder returns): the plugin-generated serializer of ProfileDetailsDto.
 */
package app.data

import kotlinx.serialization.KSerializer

object AccountSerializer : KSerializer<ProfileDetailsDto> by ProfileDetailsDto.serializer()
