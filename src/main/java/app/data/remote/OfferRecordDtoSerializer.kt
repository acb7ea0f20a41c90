/*
 * Converts an OfferRecordDto, which is one stored offer with its id, platform, receive time,
 * verdict, action, payload and optional excellent flag, to and from a seven-element structure. The
 * descriptor fixes names and indices. serialize writes every element in index order but skips
 * excellent under the default rule. deserialize loops over the indices the format yields, stores
 * each value in a local, sets one mask bit per element, and only after endStructure checks that
 * all six required bits are present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object OfferRecordDtoSerializer : GeneratedSerializer<OfferRecordDto> {
  /**
   * receivedAt is a String property but goes through IsoTimestampSerializer, so the conversion it
   * applies covers both reading and writing of that element.
   */
  public override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(String.serializer(), String.serializer(), IsoTimestampSerializer, String.serializer(),
        String.serializer(), OfferPayloadSerializer, Boolean.serializer().nullable)

  /**
   * The count 7 must match the seven addElement calls below; only excellent is marked optional.
   */
  public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.OfferRecordDto",
      this, 7).apply {
    addElement("id", false)
    addElement("platform", false)
    addElement("receivedAt", false)
    addElement("verdict", false)
    addElement("action", false)
    addElement("payload", false)
    addElement("excellent", true)
  }

  public override fun serialize(encoder: Encoder, `value`: OfferRecordDto) {
    val compositeOutput = encoder.beginStructure(descriptor)
    compositeOutput.encodeStringElement(descriptor, 0, value.id)
    compositeOutput.encodeStringElement(descriptor, 1, value.platform)
    compositeOutput.encodeSerializableElement(descriptor, 2, IsoTimestampSerializer,
        value.receivedAt)
    compositeOutput.encodeStringElement(descriptor, 3, value.verdict)
    compositeOutput.encodeStringElement(descriptor, 4, value.action)
    compositeOutput.encodeSerializableElement(descriptor, 5, OfferPayloadSerializer, value.payload)
    // excellent is skipped when it is null, unless the format asks for default values to be
    // encoded.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) || value.excellent != null)
      compositeOutput.encodeNullableSerializableElement(descriptor, 6, Boolean.serializer(),
          value.excellent)
    compositeOutput.endStructure(descriptor)
  }

  public override fun deserialize(decoder: Decoder): OfferRecordDto {
    val compositeInput = decoder.beginStructure(descriptor)
    // Bits run from 0x1 for id to 0x40 for excellent, one per index, so index n sets bit 1 shl n.
    var updatedMask0 = 0
    var _id: String? = null
    var _platform: String? = null
    var _receivedAt: String? = null
    var _verdict: String? = null
    var _action: String? = null
    var _payload: OfferPayload? = null
    var _excellent: Boolean? = null
    loop@ while (true) {
      val index = compositeInput.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> break@loop
        0 -> {
          // Plain strings are read directly; no earlier value is passed in, so a repeated id key
          // simply overwrites it.
          _id = compositeInput.decodeStringElement(descriptor, 0)
          updatedMask0 = updatedMask0 or 0x1
        }
        1 -> {
          _platform = compositeInput.decodeStringElement(descriptor, 1)
          updatedMask0 = updatedMask0 or 0x2
        }
        2 -> {
          // Composite and custom-serialized elements pass the earlier value back in, so a repeated
          // key can be merged rather than replaced.
          var if_receivedAt: String? = _receivedAt
          if_receivedAt = compositeInput.decodeSerializableElement(descriptor, 2,
              IsoTimestampSerializer, if_receivedAt)
          updatedMask0 = updatedMask0 or 0x4
          _receivedAt = if_receivedAt
        }
        3 -> {
          _verdict = compositeInput.decodeStringElement(descriptor, 3)
          updatedMask0 = updatedMask0 or 0x8
        }
        4 -> {
          _action = compositeInput.decodeStringElement(descriptor, 4)
          updatedMask0 = updatedMask0 or 0x10
        }
        5 -> {
          var if_payload: OfferPayload? = _payload
          if_payload = compositeInput.decodeSerializableElement(descriptor, 5,
              OfferPayloadSerializer, if_payload)
          updatedMask0 = updatedMask0 or 0x20
          _payload = if_payload
        }
        6 -> {
          var if_excellent: Boolean? = _excellent
          if_excellent = compositeInput.decodeNullableSerializableElement(descriptor, 6,
              Boolean.serializer(), if_excellent)
          updatedMask0 = updatedMask0 or 0x40
          _excellent = if_excellent
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // The structure is closed before validation. For example, input with every key except payload
    // yields mask 0x5f; 0x5f and 0x3f gives 0x1f, which is not 0x3f, so decoding throws instead of
    // building a record.
    compositeInput.endStructure(descriptor)
    // Every element except "excellent" is required.
    if (0x3f != (updatedMask0 and 0x3f)) throwMissingFieldException(updatedMask0, 0x3f, descriptor)
    // Every !! is backed by the mask check above; excellent alone may stay null.
    return OfferRecordDto(_id!!, _platform!!, _receivedAt!!, _verdict!!, _action!!, _payload!!, _excellent)
  }
}
