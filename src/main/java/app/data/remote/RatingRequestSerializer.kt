/*
 * Custom serializer that maps RatingRequest to a required integer rating and an optional, nullable
 * comment. Decoding accepts the two keys in any order and fails only when rating is missing; an
 * absent comment and an explicit null comment both become null. Encoding leaves comment out while
 * it is null unless the format asks for defaults to be encoded.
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
import kotlinx.serialization.serializer

/** Serializer for [RatingRequest]; a null comment is omitted unless defaults are encoded. */
@OptIn(ExperimentalSerializationApi::class)
object RatingRequestSerializer : KSerializer<RatingRequest> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
    "com.zenrobex.app.data.remote.RatingRequest"
  ) {
    element("rating", serialDescriptor<Int>(), isOptional = false)
    // Marked optional so input without a comment still decodes, and the nullable descriptor also
    // admits an explicit null.
    element("comment", serialDescriptor<String?>(), isOptional = true)
  }

  override fun deserialize(decoder: Decoder): RatingRequest =
    decoder.decodeStructure(descriptor) {
      var rating: Int? = null
      var comment: String? = null
      while (true) {
        when (val i = decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> rating = decodeIntElement(descriptor, 0)
          1 -> comment = decodeNullableSerializableElement(descriptor, 1, serializer<String?>(), comment)
          else -> throw UnknownFieldException(i)
        }
      }
      // Only rating is checked; comment keeps whatever the loop left, null when the key was
      // absent.
      RatingRequest(
        rating = rating ?: throw MissingFieldException("rating", descriptor.serialName),
        comment = comment,
      )
    }

  override fun serialize(encoder: Encoder, value: RatingRequest) {
    encoder.encodeStructure(descriptor) {
      encodeIntElement(descriptor, 0, value.rating)
      // Example: RatingRequest(5, null) encodes as {"rating":5} by default, and as
      // {"rating":5,"comment":null} when defaults are encoded.
      if (shouldEncodeElementDefault(descriptor, 1) || value.comment != null) {
        encodeNullableSerializableElement(descriptor, 1, serializer<String?>(), value.comment)
      }
    }
  }
}
