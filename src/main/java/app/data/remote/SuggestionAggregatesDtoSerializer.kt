/*
 * Custom serializer for SuggestionAggregatesDto, covering a window length, a distance unit, a list
 * of category aggregates and a list of per-day-slot counts. The first three elements are required and
 * raise MissingFieldException when absent, while byDaySlot is optional and falls back to an empty
 * list. Nested counts go through DaySlotCountDtoSerializer in both directions, so that
 * serializer's required fields apply to every list entry. The element order in the descriptor sets
 * the indexes used by both methods.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/** Serializer for [SuggestionAggregatesDto]; `byDaySlot` defaults to an empty list. */
@OptIn(ExperimentalSerializationApi::class)
object SuggestionAggregatesDtoSerializer : KSerializer<SuggestionAggregatesDto> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
    "com.zenrobex.app.data.remote.SuggestionAggregatesDto"
  ) {
    element("windowDays", serialDescriptor<Int>(), isOptional = false)
    element("distanceUnit", serialDescriptor<String>(), isOptional = false)
    // Built from ListSerializer so these descriptors match the serializers used for indexes 2 and
    // 3 in deserialize and serialize.
    element("categories", ListSerializer(CategoryAggregateDtoSerializer).descriptor,
      isOptional = false)
    element("byDaySlot", ListSerializer(DaySlotCountDtoSerializer).descriptor,
      isOptional = true)
  }

  override fun deserialize(decoder: Decoder): SuggestionAggregatesDto =
    decoder.decodeStructure(descriptor) {
      var windowDays: Int? = null
      var distanceUnit: String? = null
      var categories: List<CategoryAggregateDto>? = null
      var byDaySlot: List<DaySlotCountDto>? = null
      while (true) {
        when (val i = decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> windowDays = decodeIntElement(descriptor, 0)
          1 -> distanceUnit = decodeStringElement(descriptor, 1)
          // Categories have no fallback: a missing key throws below, but an empty array decodes to
          // an empty list.
          2 -> categories =
            decodeSerializableElement(descriptor, 2, ListSerializer(CategoryAggregateDtoSerializer), categories)
          // A missing byDaySlot key leaves this null, which becomes an empty list below, so it
          // decodes the same as an explicit empty array.
          3 -> byDaySlot =
            decodeSerializableElement(descriptor, 3, ListSerializer(DaySlotCountDtoSerializer), byDaySlot)
          else -> throw UnknownFieldException(i)
        }
      }
      SuggestionAggregatesDto(
        windowDays = windowDays ?: throw MissingFieldException("windowDays", descriptor.serialName),
        distanceUnit = distanceUnit ?: throw MissingFieldException("distanceUnit", descriptor.serialName),
        categories = categories ?: throw MissingFieldException("categories", descriptor.serialName),
        byDaySlot = byDaySlot ?: emptyList(),
      )
    }

  override fun serialize(encoder: Encoder, value: SuggestionAggregatesDto) {
    encoder.encodeStructure(descriptor) {
      encodeIntElement(descriptor, 0, value.windowDays)
      encodeStringElement(descriptor, 1, value.distanceUnit)
      encodeSerializableElement(
        descriptor, 2, ListSerializer(CategoryAggregateDtoSerializer), value.categories
      )
      // Empty lists are skipped unless defaults are encoded; e.g. byDaySlot = [] writes only the
      // first three keys, and decoding that output restores [] so the round trip keeps equality.
      if (shouldEncodeElementDefault(descriptor, 3) ||
          value.byDaySlot != emptyList<DaySlotCountDto>()) {
        encodeSerializableElement(
          descriptor, 3, ListSerializer(DaySlotCountDtoSerializer), value.byDaySlot
        )
      }
    }
  }
}
