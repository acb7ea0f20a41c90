/*
 * Converts a RuleSuggestionRequest to and from a three-element structure of answers, aggregates
 * and an optional locale, using the kotlinx.serialization encoder and decoder protocol. The
 * descriptor fixes each element's name and index. serialize writes the elements by index in that
 * order. deserialize reads indices in whatever order the format yields them, keeps the values in
 * locals, and records in a bitmask which elements it has seen before it builds the request.
 * childSerializers, the descriptor and both methods all use the same index order, so a change to
 * one must be matched in the others.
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
public object RuleSuggestionRequestSerializer : GeneratedSerializer<RuleSuggestionRequest> {
  /**
   * Entry i serves element i of the descriptor; locale is wrapped in nullable because the property
   * can be null.
   */
  public override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(SuggestionAnswersDtoSerializer, SuggestionAggregatesDtoSerializer,
        String.serializer().nullable)

  /**
   * The count 3 must equal the number of addElement calls; the boolean marks whether decoding may
   * succeed without that element.
   */
  public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.RuleSuggestionRequest",
      this, 3).apply {
    addElement("answers", false)
    addElement("aggregates", false)
    addElement("locale", true)
  }

  public override fun serialize(encoder: Encoder, `value`: RuleSuggestionRequest) {
    val compositeOutput = encoder.beginStructure(descriptor)
    compositeOutput.encodeSerializableElement(descriptor, 0, SuggestionAnswersDtoSerializer,
        value.answers)
    compositeOutput.encodeSerializableElement(descriptor, 1, SuggestionAggregatesDtoSerializer,
        value.aggregates)
    // Locale is written when it is non-null, or when the format asks for default values to be
    // encoded; with a format that omits defaults, a null locale produces no locale key at all.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.locale != null)
      compositeOutput.encodeNullableSerializableElement(descriptor, 2, String.serializer(),
          value.locale)
    compositeOutput.endStructure(descriptor)
  }

  public override fun deserialize(decoder: Decoder): RuleSuggestionRequest {
    val compositeInput = decoder.beginStructure(descriptor)
    // Bit 0x1 marks answers, 0x2 aggregates and 0x4 locale; a repeated key sets the same bit again
    // and changes nothing.
    var updatedMask0 = 0
    var _answers: SuggestionAnswersDto? = null
    var _aggregates: SuggestionAggregatesDto? = null
    var _locale: String? = null
    loop@ while (true) {
      val index = compositeInput.decodeElementIndex(descriptor)
      // Indices arrive in input order, not declaration order; any index outside 0 to 2 throws
      // UnknownFieldException.
      when (index) {
        CompositeDecoder.DECODE_DONE -> break@loop
        0 -> {
          // The value read so far is passed back, so the decoder may merge a repeated element with
          // the earlier one.
          var if_answers: SuggestionAnswersDto? = _answers
          if_answers = compositeInput.decodeSerializableElement(descriptor, 0,
              SuggestionAnswersDtoSerializer, if_answers)
          updatedMask0 = updatedMask0 or 0x1
          _answers = if_answers
        }
        1 -> {
          var if_aggregates: SuggestionAggregatesDto? = _aggregates
          if_aggregates = compositeInput.decodeSerializableElement(descriptor, 1,
              SuggestionAggregatesDtoSerializer, if_aggregates)
          updatedMask0 = updatedMask0 or 0x2
          _aggregates = if_aggregates
        }
        2 -> {
          var if_locale: String? = _locale
          if_locale = compositeInput.decodeNullableSerializableElement(descriptor, 2,
              String.serializer(), if_locale)
          updatedMask0 = updatedMask0 or 0x4
          _locale = if_locale
        }
        else -> throw UnknownFieldException(index)
      }
    }
    compositeInput.endStructure(descriptor)
    // "answers" and "aggregates" are required; "locale" may be absent.
    if (0x3 != (updatedMask0 and 0x3)) throwMissingFieldException(updatedMask0, 0x3, descriptor)
    // The !! cannot fail here because the mask check guarantees that answers and aggregates were
    // set; locale stays null when absent.
    return RuleSuggestionRequest(_answers!!, _aggregates!!, _locale)
  }
}
