/*
 * Hand-written kotlinx serializer for DaySlotCountDto, which is bound to it by its annotation. The
 * descriptor fixes three required elements at indexes 0 to 2, and both deserialize and serialize
 * address elements by those same indexes, so reordering the descriptor without updating both
 * methods breaks the mapping. Decoding collects the values in any order and rejects input that
 * lacks any of them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** Serializer for [DaySlotCountDto]; all three fields are required. */
@OptIn(ExperimentalSerializationApi::class)
object DaySlotCountDtoSerializer : KSerializer<DaySlotCountDto> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
    "com.zenrobex.app.data.remote.DaySlotCountDto"
  ) {
    element("day", serialDescriptor<String>(), isOptional = false)
    element("slot", serialDescriptor<String>(), isOptional = false)
    element("offers", serialDescriptor<Int>(), isOptional = false)
  }

  override fun deserialize(decoder: Decoder): DaySlotCountDto =
    decoder.decodeStructure(descriptor) {
      var day: String? = null
      var slot: String? = null
      var offers: Int? = null
      // Fields may arrive in any order, so the loop keeps reading indexes until DECODE_DONE; a
      // repeated key overwrites the value read earlier.
      while (true) {
        when (val i = decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> day = decodeStringElement(descriptor, 0)
          1 -> slot = decodeStringElement(descriptor, 1)
          2 -> offers = decodeIntElement(descriptor, 2)
          else -> throw UnknownFieldException(i)
        }
      }
      // A null here means the key never appeared; for example {"day":"a","slot":"b"} fails with
      // MissingFieldException for offers.
      DaySlotCountDto(
        day = day ?: throw MissingFieldException("day", descriptor.serialName),
        slot = slot ?: throw MissingFieldException("slot", descriptor.serialName),
        offers = offers ?: throw MissingFieldException("offers", descriptor.serialName),
      )
    }

  /**
   * Always writes all three elements in index order, matching the required fields that decode
   * expects.
   */
  override fun serialize(encoder: Encoder, value: DaySlotCountDto) {
    encoder.encodeStructure(descriptor) {
      encodeStringElement(descriptor, 0, value.day)
      encodeStringElement(descriptor, 1, value.slot)
      encodeIntElement(descriptor, 2, value.offers)
    }
  }
}
