// The plugin's descriptor and primitive serializer classes are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes RefreshRequest as a single required string element, refreshToken, at index 0.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object RefreshRequestSerializer : GeneratedSerializer<RefreshRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.RefreshRequest", this, 1).apply {
        addElement("refreshToken", isOptional = false)
    }

    /**
     * Only StringSerializer, which matches the single element at index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
        )
    }

    /**
     * If the input has no refreshToken key, refreshToken stays null and the mask stays 0. When the
     * key is present, the mask becomes 0x1.
     */
    override fun deserialize(decoder: Decoder): RefreshRequest {
        var refreshToken: String? = null
        // One bit per decoded element.
        var seenFields = 0
        var doNext = true
        val composite = decoder.beginStructure(descriptor)
        // Loops until DECODE_DONE. Any other index, such as one beyond 0, throws
        // UnknownFieldException.
        while (doNext) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> doNext = false
                0 -> {
                    // A repeated key overwrites refreshToken with the later string.
                    refreshToken = composite.decodeStringElement(descriptor, 0)
                    seenFields = seenFields or 0x1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure must follow the loop to close the structure begun above.
        composite.endStructure(descriptor)
        // The mask and the token are passed on together; the token is still null if it was never
        // decoded.
        if ((seenFields and 0x1) != 0x1) throwMissingFieldException(seenFields, 0x1, descriptor)
        return RefreshRequest(refreshToken!!)
    }

    /**
     * The token is always written as a string, because there is no optional path.
     */
    override fun serialize(encoder: Encoder, value: RefreshRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.refreshToken)
        composite.endStructure(descriptor)
    }
}
