/*
 * Converts ScreenCasePolicyDto to and from any kotlinx.serialization format one element at a time,
 * against a fixed 15-element descriptor. The descriptor fixes each field's index and whether it
 * may be left out, and childSerializers, deserialize and serialize all depend on those same
 * indices. Decoding gathers values into locals and records in a bit mask which indices arrived,
 * then passes that mask to the DTO constructor. Encoding always writes the ten required elements
 * and leaves out the five optional ones when they hold their default value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object ScreenCasePolicyDtoSerializer : GeneratedSerializer<ScreenCasePolicyDto> {
  /**
   * The order of elements here sets indices 0 to 14. The second argument marks an element
   * optional, and it is true only for words, units, keepRatings, acceptLabels and minOfferAmounts,
   * the same five that serialize may skip.
   */
  override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.ScreenCasePolicyDto", ScreenCasePolicyDtoSerializer, 15) {
    init {
        addElement("platform", false)
        addElement("vocabularyVersion", false)
        addElement("words", true)
        addElement("units", true)
        addElement("keepRatings", true)
        addElement("smallIntegerMax", false)
        addElement("acceptLabels", true)
        addElement("minOfferAmounts", true)
        addElement("maxAutomaticPerDevicePerDay", false)
        addElement("maxReportsPerDay", false)
        addElement("maxNodes", false)
        addElement("maxDepth", false)
        addElement("maxTextLength", false)
        addElement("maxCommentLength", false)
        addElement("retentionDays", false)
    }
  }

  /**
   * Entry i is the serializer for element i, so this array must match the descriptor: two strings,
   * the DTO's own serializers for the lists at 2, 3 and 6, a boolean, eight ints and a long for
   * retentionDays.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer(),
      ListSerializer(String.serializer()),
      ListSerializer(String.serializer()),
      Boolean.serializer(),
      Int.serializer(),
      ListSerializer(String.serializer()),
      Int.serializer(),
      Int.serializer(),
      Int.serializer(),
      Int.serializer(),
      Int.serializer(),
      Int.serializer(),
      Int.serializer(),
      Long.serializer(),
  )

  override fun deserialize(decoder: Decoder): ScreenCasePolicyDto {
    // Reading element n sets bit 1 shl n. If only platform and retentionDays are read, the mask is
    // 1 + 16384 = 16385, and a complete object gives 32767.
    var bitMask0 = 0
    // An absent element keeps its placeholder (null, false or 0) and its bit stays clear, so the
    // mask, not the value, shows whether a field was sent.
    var local2: String? = null
    var local3: String? = null
    var local4: List<String>? = null
    var local5: List<String>? = null
    var local6: Boolean = false
    var local7: Int = 0
    var local8: List<String>? = null
    var local9: Int = 0
    var local10: Int = 0
    var local11: Int = 0
    var local12: Int = 0
    var local13: Int = 0
    var local14: Int = 0
    var local15: Int = 0
    var local16: Long = 0
    val local0 = decoder.beginStructure(descriptor)
    var notDone = true
    // Elements are taken in whatever order the decoder yields them. An index of -1 ends the loop,
    // and any index outside 0 to 14 raises UnknownFieldException.
    while (notDone) {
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
        2 -> {
          // The list read so far for this element is passed back as the previous value, so a
          // repeated element reaches the list serializer with the earlier list.
          local4 = local0.decodeSerializableElement(descriptor, index, ListSerializer(String.serializer()), local4)
          bitMask0 = bitMask0 or 4
        }
        3 -> {
          local5 = local0.decodeSerializableElement(descriptor, index, ListSerializer(String.serializer()), local5)
          bitMask0 = bitMask0 or 8
        }
        4 -> {
          local6 = local0.decodeBooleanElement(descriptor, index)
          bitMask0 = bitMask0 or 16
        }
        5 -> {
          local7 = local0.decodeIntElement(descriptor, index)
          bitMask0 = bitMask0 or 32
        }
        6 -> {
          local8 = local0.decodeSerializableElement(descriptor, index, ListSerializer(String.serializer()), local8)
          bitMask0 = bitMask0 or 64
        }
        7 -> {
          local9 = local0.decodeIntElement(descriptor, index)
          bitMask0 = bitMask0 or 128
        }
        8 -> {
          local10 = local0.decodeIntElement(descriptor, index)
          bitMask0 = bitMask0 or 256
        }
        9 -> {
          local11 = local0.decodeIntElement(descriptor, index)
          bitMask0 = bitMask0 or 512
        }
        10 -> {
          local12 = local0.decodeIntElement(descriptor, index)
          bitMask0 = bitMask0 or 1024
        }
        11 -> {
          local13 = local0.decodeIntElement(descriptor, index)
          bitMask0 = bitMask0 or 2048
        }
        12 -> {
          local14 = local0.decodeIntElement(descriptor, index)
          bitMask0 = bitMask0 or 4096
        }
        13 -> {
          local15 = local0.decodeIntElement(descriptor, index)
          bitMask0 = bitMask0 or 8192
        }
        14 -> {
          local16 = local0.decodeLongElement(descriptor, index)
          bitMask0 = bitMask0 or 16384
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // Closes the structure that beginStructure opened, and runs only after the decoder reports no
    // more elements.
    local0.endStructure(descriptor)
    // Each local goes to the parameter of the same field, and the mask goes in as `_flags` so the
    // constructor receives which fields were supplied.
    if ((bitMask0 and 0x7F23) != 0x7F23) throwMissingFieldException(bitMask0, 0x7F23, descriptor)
    @Suppress("UNCHECKED_CAST") return ScreenCasePolicyDto(
        platform = local2!!,
        vocabularyVersion = local3!!,
        words = local4 ?: emptyList(),
        units = local5 ?: emptyList(),
        keepRatings = local6,
        smallIntegerMax = local7,
        acceptLabels = local8 ?: emptyList(),
        minOfferAmounts = if ((bitMask0 and 128) == 0) 1 else local9,
        maxAutomaticPerDevicePerDay = local10,
        maxReportsPerDay = local11,
        maxNodes = local12,
        maxDepth = local13,
        maxTextLength = local14,
        maxCommentLength = local15,
        retentionDays = local16,
    )
  }

  override fun serialize(encoder: Encoder, `value`: ScreenCasePolicyDto): Unit {
    val local0 = descriptor
    val local1 = encoder.beginStructure(local0)
    local1.encodeStringElement(local0, 0, value.platform)
    local1.encodeStringElement(local0, 1, value.vocabularyVersion)
    // An optional element is written when the format asks for defaults or when the value differs
    // from the default. An empty words list is skipped, and a list with one entry is written.
    val local4 = local1.shouldEncodeElementDefault(local0, 2) || value.words != emptyList<kotlin.String>()
    if (local4) {
      local1.encodeSerializableElement(local0, 2, ListSerializer(String.serializer()),
          value.words)
    }
    val local5 = local1.shouldEncodeElementDefault(local0, 3) || value.units != emptyList<kotlin.String>()
    if (local5) {
      local1.encodeSerializableElement(local0, 3, ListSerializer(String.serializer()),
          value.units)
    }
    // Unless defaults are requested, keepRatings is written only when it is true.
    val local6 = local1.shouldEncodeElementDefault(local0, 4) || value.keepRatings
    if (local6) {
      local1.encodeBooleanElement(local0, 4, value.keepRatings)
    }
    local1.encodeIntElement(local0, 5, value.smallIntegerMax)
    val local7 = local1.shouldEncodeElementDefault(local0, 6) || value.acceptLabels !=
        emptyList<kotlin.String>()
    if (local7) {
      local1.encodeSerializableElement(local0, 6, ListSerializer(String.serializer()),
          value.acceptLabels)
    }
    // The default for minOfferAmounts is 1. A value of 1 is left out unless defaults are
    // requested, while 0 or 3 is written.
    val local8 = local1.shouldEncodeElementDefault(local0, 7) || value.minOfferAmounts != 1
    if (local8) {
      local1.encodeIntElement(local0, 7, value.minOfferAmounts)
    }
    // The elements from maxAutomaticPerDevicePerDay through retentionDays are required and always
    // written, ending with retentionDays as a long at index 14.
    local1.encodeIntElement(local0, 8, value.maxAutomaticPerDevicePerDay)
    local1.encodeIntElement(local0, 9, value.maxReportsPerDay)
    local1.encodeIntElement(local0, 10, value.maxNodes)
    local1.encodeIntElement(local0, 11, value.maxDepth)
    local1.encodeIntElement(local0, 12, value.maxTextLength)
    local1.encodeIntElement(local0, 13, value.maxCommentLength)
    local1.encodeLongElement(local0, 14, value.retentionDays)
    local1.endStructure(local0)
  }
}
