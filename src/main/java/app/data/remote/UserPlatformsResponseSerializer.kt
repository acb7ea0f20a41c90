/*
 * Encodes and decodes UserPlatformsResponse, which has a single optional platforms list. The list
 * serializer comes lazily from slot 0 of UserPlatformsResponse.serializers, which
 * childSerializers, deserialize and serialize all read, so that slot must hold a List<UserPlatformDto>
 * serializer. Decoding falls back to an empty list when the key is absent. Encoding omits an empty
 * list unless defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object UserPlatformsResponseSerializer : GeneratedSerializer<UserPlatformsResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.UserPlatformsResponse",
        UserPlatformsResponseSerializer,
        1
    ).also {
        // Marked optional, so a missing key is allowed and deserialize runs no missing-field
        // check.
        it.addElement("platforms", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Reading value forces the lazy serializer in slot 0 on first use.
        val kSerializerArr = UserPlatformsResponse.serializers
        return arrayOf(kSerializerArr[0]!!.value)
    }

    override fun deserialize(decoder: Decoder): UserPlatformsResponse {
        val descriptor2 = descriptor
        val beginStructure = decoder.beginStructure(descriptor2)
        val kSerializerArr = UserPlatformsResponse.serializers
        var list: List<UserPlatformDto>? = null
        var z = true
        while (z) {
            val elementIndex = beginStructure.decodeElementIndex(descriptor2)
            if (elementIndex == DECODE_DONE) {
                z = false
            } else if (elementIndex == 0) {
                list = beginStructure.decodeSerializableElement(
                    descriptor2,
                    0,
                    kSerializerArr[0]!!.value as KSerializer<*>,
                    list
                ) as List<UserPlatformDto>
            } else {
                throw UnknownFieldException(elementIndex)
            }
        }
        beginStructure.endStructure(descriptor2)
        // Example: {} leaves list null, so the result holds emptyList(). {"platforms":[]} yields
        // an equal empty list.
        return UserPlatformsResponse(list ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: UserPlatformsResponse) {
        val descriptor = this.descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        val kSerializerArr = UserPlatformsResponse.serializers
        // Empty lists compare equal whatever their implementation, so both emptyList() and an
        // empty ArrayList are skipped unless the encoder asks for defaults.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.platforms != emptyList<UserPlatformDto>()) {
            beginStructure.encodeSerializableElement(
                descriptor,
                0,
                kSerializerArr[0]!!.value as KSerializer<List<UserPlatformDto>>,
                value.platforms
            )
        }
        beginStructure.endStructure(descriptor)
    }
}
