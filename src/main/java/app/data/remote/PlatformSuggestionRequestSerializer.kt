/*
 * Encodes and decodes PlatformSuggestionRequest as two required strings, country at index 0 and
 * name at index 1. Decoding records which of them arrived in a two-bit mask and hands the mask to
 * the constructor. Encoding always writes both, in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException

@OptIn(InternalSerializationApi::class)
internal object PlatformSuggestionRequestSerializer : GeneratedSerializer<PlatformSuggestionRequest> {
  override val descriptor: SerialDescriptor = object :
      PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.PlatformSuggestionRequest", PlatformSuggestionRequestSerializer, 2) {
    init {
        addElement("country", false)
        addElement("name", false)
    }
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

  override fun deserialize(decoder: Decoder): PlatformSuggestionRequest {
    // Bit 0 marks country and bit 1 marks name, so a mask of 3 means both arrived and 2 means only
    // name arrived.
    var bitMask0 = 0
    var local2: String? = null
    var local3: String? = null
    val local0 = decoder.beginStructure(descriptor)
    var notDone = true
    while (notDone) {
      // An index of -1 ends the loop, and any index other than 0 or 1 raises
      // UnknownFieldException.
      when (val index = local0.decodeElementIndex(descriptor)) {
        -1 -> notDone = false
        0 -> {
          local2 = local0.decodeStringElement(descriptor, index)
          bitMask0 = bitMask0 or 1
        }
        1 -> {
          local3 = local0.decodeStringElement(descriptor, index)
          bitMask0 = bitMask0 or 2
        }
        else -> throw UnknownFieldException(index)
      }
    }
    local0.endStructure(descriptor)
    // A field that was never read stays null here, and the mask passed as `_flags` records which
    // fields were supplied.
    if ((bitMask0 and 3) != 3) throwMissingFieldException(bitMask0, 3, descriptor)
    return PlatformSuggestionRequest(country = local2!!, name = local3!!)
  }

  override fun serialize(encoder: Encoder, `value`: PlatformSuggestionRequest): Unit {
    val local0 = descriptor
    val local1 = encoder.beginStructure(local0)
    // Both strings are required and always written, with no check against a default.
    local1.encodeStringElement(local0, 0, value.country)
    local1.encodeStringElement(local0, 1, value.name)
    local1.endStructure(local0)
  }
}
