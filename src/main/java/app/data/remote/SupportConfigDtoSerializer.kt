/*
 * Converts SupportConfigDto to and from kotlinx.serialization formats using a nine-element
 * descriptor whose indices line up with childSerializers, the decode branches and the encode
 * calls. Six elements are required and three are optional. deserialize tracks which indices
 * arrived, rejects input missing any required one, and otherwise builds the object straight from
 * its locals, whose starting values already equal the optional defaults. serialize always writes
 * the required elements, and writes priority, firstResponseTargetHours and openTickets only when
 * they differ from their defaults or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object SupportConfigDtoSerializer : GeneratedSerializer<SupportConfigDto> {
  /**
   * Required elements (second argument false) are aiEnabled, maxOpenTickets, reopenWindowDays,
   * maxAttachments, subjectMaxLength and descriptionMaxLength. The optional ones are priority,
   * firstResponseTargetHours and openTickets.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.SupportConfigDto", this, 9).apply {
    addElement("aiEnabled", false)
    addElement("priority", true)
    addElement("firstResponseTargetHours", true)
    addElement("maxOpenTickets", false)
    addElement("openTickets", true)
    addElement("reopenWindowDays", false)
    addElement("maxAttachments", false)
    addElement("subjectMaxLength", false)
    addElement("descriptionMaxLength", false)
  }

  /**
   * Index 2 is the only nullable serializer, matching firstResponseTargetHours being Int?. Every
   * other element is a non-null Boolean or Int.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    BooleanSerializer,
    BooleanSerializer,
    IntSerializer.nullable,
    IntSerializer,
    IntSerializer,
    IntSerializer,
    IntSerializer,
    IntSerializer,
    IntSerializer
  )

  public override fun deserialize(decoder: Decoder): SupportConfigDto {
    // The mask is read only by the missing-field check. Absent optional elements need no
    // substitution because priority false, firstResponseTargetHours null and openTickets 0 are
    // already their starting values.
    val bitMask0 = BooleanArray(9)
    var aiEnabled: Boolean = false
    var priority: Boolean = false
    var firstResponseTargetHours: Int? = null
    var maxOpenTickets: Int = 0
    var openTickets: Int = 0
    var reopenWindowDays: Int = 0
    var maxAttachments: Int = 0
    var subjectMaxLength: Int = 0
    var descriptionMaxLength: Int = 0
    val composite = decoder.beginStructure(descriptor)
    while (true) {
      // Elements arrive in input order. A repeated index overwrites the earlier value, and an
      // index the descriptor does not define aborts with UnknownFieldException.
      when (val index = composite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> {
          aiEnabled = composite.decodeBooleanElement(descriptor, 0)
          bitMask0[0] = true
        }
        1 -> {
          priority = composite.decodeBooleanElement(descriptor, 1)
          bitMask0[1] = true
        }
        2 -> {
          firstResponseTargetHours = composite.decodeNullableSerializableElement(descriptor, 2, IntSerializer, firstResponseTargetHours)
          bitMask0[2] = true
        }
        3 -> {
          maxOpenTickets = composite.decodeIntElement(descriptor, 3)
          bitMask0[3] = true
        }
        4 -> {
          openTickets = composite.decodeIntElement(descriptor, 4)
          bitMask0[4] = true
        }
        5 -> {
          reopenWindowDays = composite.decodeIntElement(descriptor, 5)
          bitMask0[5] = true
        }
        6 -> {
          maxAttachments = composite.decodeIntElement(descriptor, 6)
          bitMask0[6] = true
        }
        7 -> {
          subjectMaxLength = composite.decodeIntElement(descriptor, 7)
          bitMask0[7] = true
        }
        8 -> {
          descriptionMaxLength = composite.decodeIntElement(descriptor, 8)
          bitMask0[8] = true
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // The structure is closed before validation, so the missing-field check sees the complete set
    // of flags.
    composite.endStructure(descriptor)
    // Elements declared as required must have been present in the input.
    val missingFields = (0 until descriptor.elementsCount)
      .filter { !descriptor.isElementOptional(it) && !bitMask0[it] }
      .map { descriptor.getElementName(it) }
    // Example: input with only aiEnabled and maxOpenTickets fails, listing reopenWindowDays,
    // maxAttachments, subjectMaxLength and descriptionMaxLength in descriptor order.
    if (missingFields.isNotEmpty()) {
      throw MissingFieldException(missingFields, descriptor.serialName)
    }
    return SupportConfigDto(
      aiEnabled,
      priority,
      firstResponseTargetHours,
      maxOpenTickets,
      openTickets,
      reopenWindowDays,
      maxAttachments,
      subjectMaxLength,
      descriptionMaxLength
    )
  }

  public override fun serialize(encoder: Encoder, `value`: SupportConfigDto) {
    val composite = encoder.beginStructure(descriptor)
    composite.encodeBooleanElement(descriptor, 0, value.aiEnabled)
    if (composite.shouldEncodeElementDefault(descriptor, 1) || value.priority != false) {
      composite.encodeBooleanElement(descriptor, 1, value.priority)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 2) || value.firstResponseTargetHours != null) {
      composite.encodeNullableSerializableElement(descriptor, 2, IntSerializer, value.firstResponseTargetHours)
    }
    // Required elements are written unconditionally, without asking shouldEncodeElementDefault.
    composite.encodeIntElement(descriptor, 3, value.maxOpenTickets)
    // An openTickets of 0 is left out unless the format encodes defaults, and decoding such output
    // restores 0.
    if (composite.shouldEncodeElementDefault(descriptor, 4) || value.openTickets != 0) {
      composite.encodeIntElement(descriptor, 4, value.openTickets)
    }
    composite.encodeIntElement(descriptor, 5, value.reopenWindowDays)
    composite.encodeIntElement(descriptor, 6, value.maxAttachments)
    composite.encodeIntElement(descriptor, 7, value.subjectMaxLength)
    composite.encodeIntElement(descriptor, 8, value.descriptionMaxLength)
    composite.endStructure(descriptor)
  }
}
