/*
 * Custom serializer for MileageSegmentDto. The required elements are id, startedAt, km and kind;
 * the rest are optional and become null or an empty string when absent. Both timestamps pass
 * through IsoTimestampSerializer into strings, and endedAt may also be null. Encoding drops each
 * optional element while it equals its default unless the format encodes defaults, and decoding
 * fills the same defaults back in, so omitted and default values round-trip alike.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/** Serializer for [MileageSegmentDto]; optional fields are omitted while they hold their defaults. */
@OptIn(ExperimentalSerializationApi::class)
object MileageSegmentDtoSerializer : KSerializer<MileageSegmentDto> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
    "com.zenrobex.app.data.remote.MileageSegmentDto"
  ) {
    element("id", serialDescriptor<String>(), isOptional = false)
    // startedAt and endedAt share IsoTimestampSerializer's descriptor; endedAt adds nullable so an
    // explicit null is accepted.
    element("startedAt", IsoTimestampSerializer.descriptor, isOptional = false)
    element("endedAt", IsoTimestampSerializer.descriptor.nullable, isOptional = true)
    // Labels are optional but non-nullable, so on decode an absent key is the only route to the
    // empty-string default.
    element("fromLabel", serialDescriptor<String>(), isOptional = true)
    element("toLabel", serialDescriptor<String>(), isOptional = true)
    element("km", serialDescriptor<Double>(), isOptional = false)
    element("kind", serialDescriptor<String>(), isOptional = false)
    element("platform", serialDescriptor<String?>(), isOptional = true)
    element("vehicleId", serialDescriptor<String?>(), isOptional = true)
  }

  override fun deserialize(decoder: Decoder): MileageSegmentDto =
    decoder.decodeStructure(descriptor) {
      var id: String? = null
      var startedAt: String? = null
      var endedAt: String? = null
      var fromLabel: String? = null
      var toLabel: String? = null
      var km: Double? = null
      var kind: String? = null
      var platform: String? = null
      var vehicleId: String? = null
      // Indexes 0 to 8 follow the element order declared in the descriptor, so inserting an
      // element means renumbering every branch here and in serialize.
      while (true) {
        when (val i = decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> id = decodeStringElement(descriptor, 0)
          1 -> startedAt = decodeSerializableElement(descriptor, 1, IsoTimestampSerializer, startedAt)
          2 -> endedAt = decodeNullableSerializableElement(descriptor, 2, IsoTimestampSerializer, endedAt)
          3 -> fromLabel = decodeStringElement(descriptor, 3)
          4 -> toLabel = decodeStringElement(descriptor, 4)
          5 -> km = decodeDoubleElement(descriptor, 5)
          6 -> kind = decodeStringElement(descriptor, 6)
          7 -> platform = decodeNullableSerializableElement(descriptor, 7, serializer<String?>(), platform)
          8 -> vehicleId = decodeNullableSerializableElement(descriptor, 8, serializer<String?>(), vehicleId)
          else -> throw UnknownFieldException(i)
        }
      }
      // Example: input with only id, startedAt, km and kind builds a segment whose endedAt,
      // platform and vehicleId are null and whose labels are both empty; dropping km instead
      // throws MissingFieldException naming km.
      MileageSegmentDto(
        id = id ?: throw MissingFieldException("id", descriptor.serialName),
        startedAt = startedAt ?: throw MissingFieldException("startedAt", descriptor.serialName),
        endedAt = endedAt,
        fromLabel = fromLabel.orEmpty(),
        toLabel = toLabel.orEmpty(),
        km = km ?: throw MissingFieldException("km", descriptor.serialName),
        kind = kind ?: throw MissingFieldException("kind", descriptor.serialName),
        platform = platform,
        vehicleId = vehicleId,
      )
    }

  override fun serialize(encoder: Encoder, value: MileageSegmentDto) {
    encoder.encodeStructure(descriptor) {
      encodeStringElement(descriptor, 0, value.id)
      encodeSerializableElement(descriptor, 1, IsoTimestampSerializer, value.startedAt)
      if (shouldEncodeElementDefault(descriptor, 2) || value.endedAt != null) {
        encodeNullableSerializableElement(descriptor, 2, IsoTimestampSerializer, value.endedAt)
      }
      // Labels are compared with the empty string, the value decode substitutes for a missing key,
      // so a blank label is omitted unless defaults are encoded.
      if (shouldEncodeElementDefault(descriptor, 3) || value.fromLabel != "") {
        encodeStringElement(descriptor, 3, value.fromLabel)
      }
      if (shouldEncodeElementDefault(descriptor, 4) || value.toLabel != "") {
        encodeStringElement(descriptor, 4, value.toLabel)
      }
      // km and kind are always written because decode requires them.
      encodeDoubleElement(descriptor, 5, value.km)
      encodeStringElement(descriptor, 6, value.kind)
      // platform and vehicleId follow the endedAt rule: a null value is left out unless defaults
      // are encoded.
      if (shouldEncodeElementDefault(descriptor, 7) || value.platform != null) {
        encodeNullableSerializableElement(descriptor, 7, serializer<String?>(), value.platform)
      }
      if (shouldEncodeElementDefault(descriptor, 8) || value.vehicleId != null) {
        encodeNullableSerializableElement(descriptor, 8, serializer<String?>(), value.vehicleId)
      }
    }
  }
}
