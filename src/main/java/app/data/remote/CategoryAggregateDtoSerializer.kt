/*
 * Converts CategoryAggregateDto to and from any kotlinx.serialization format by walking its eleven
 * elements one by one. The descriptor fixes each element's name, its index and whether it is
 * optional. childSerializers, deserialize and serialize all address elements by those same
 * indices, so the addElement order, the constructor parameter order and the companion serializers
 * array must stay aligned. Decoding tracks the required fields in a bitmask and fills absent
 * optional ones with the class defaults. Encoding skips optional fields that still hold their
 * default unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object CategoryAggregateDtoSerializer : GeneratedSerializer<CategoryAggregateDto> {
    /**
     * The descriptor has eleven elements, indexed 0 to 10 in the order they are added below.
     * Passing this serializer lets the descriptor take each element's descriptor from
     * childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.CategoryAggregateDto",
        CategoryAggregateDtoSerializer,
        11
    ).also {
        // The boolean marks an element as optional. Only category (0) and offers (2) pass false,
        // matching the two constructor parameters without defaults and the mask 5 checked in
        // deserialize.
        it.addElement("category", false)
        it.addElement("platforms", true)
        it.addElement("offers", false)
        it.addElement("acceptanceRate", true)
        it.addElement("price", true)
        it.addElement("perKm", true)
        it.addElement("perMin", true)
        it.addElement("pickupKm", true)
        it.addElement("tripKm", true)
        it.addElement("durationMin", true)
        it.addElement("stops", true)
    }

    /**
     * Returns one serializer per element in descriptor order. Reading kSerializerArr[1].value
     * forces the lazy list serializer, and each optional scalar or percentile field is wrapped
     * with nullable so that an explicit null is accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerializerArr = CategoryAggregateDto.serializers
        return arrayOf(
            String.serializer(),
            kSerializerArr[1]!!.value,
            Int.serializer(),
            Double.serializer().nullable,
            PercentilesDtoSerializer.nullable,
            PercentilesDtoSerializer.nullable,
            PercentilesDtoSerializer.nullable,
            PercentilesDtoSerializer.nullable,
            PercentilesDtoSerializer.nullable,
            PercentilesDtoSerializer.nullable,
            PercentilesDtoSerializer.nullable
        )
    }

    /**
     * Reads elements in whatever order the decoder yields them and stores each in a local
     * variable, then builds the DTO once the structure ends. Any index the descriptor does not
     * define raises UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): CategoryAggregateDto {
        val descriptor2 = descriptor
        val beginStructure = decoder.beginStructure(descriptor2)
        val kSerializerArr = CategoryAggregateDto.serializers
        // Bitmask of the required elements seen: bit value 1 for category and 4 for offers.
        // Optional elements are not tracked because their defaults are applied when the DTO is
        // constructed.
        var seen = 0
        var str: String? = null
        var list: List<String>? = null
        var doubleVal: Double? = null
        var percentilesDto: PercentilesDto? = null
        var percentilesDto2: PercentilesDto? = null
        var percentilesDto3: PercentilesDto? = null
        var percentilesDto4: PercentilesDto? = null
        var percentilesDto5: PercentilesDto? = null
        var percentilesDto6: PercentilesDto? = null
        var percentilesDto7: PercentilesDto? = null
        // This 0 is only a starting value. It reaches the constructor only after the mask check
        // has proved that offers was decoded.
        var intVal = 0
        var z = true
        while (z) {
            val elementIndex = beginStructure.decodeElementIndex(descriptor2)
            when (elementIndex) {
                DECODE_DONE -> z = false
                0 -> {
                    str = beginStructure.decodeStringElement(descriptor2, 0)
                    seen = seen or 1
                }
                // The cast to List<String> relies on slot 1 of the companion array holding a
                // string-list serializer.
                1 -> list = beginStructure.decodeSerializableElement(
                    descriptor2,
                    1,
                    kSerializerArr[1]!!.value as KSerializer<*>,
                    list
                ) as List<String>
                2 -> {
                    intVal = beginStructure.decodeIntElement(descriptor2, 2)
                    seen = seen or 4
                }
                // Nullable decoding makes an explicit null in the input leave the rate null, the
                // same result as a missing key.
                3 -> doubleVal = beginStructure.decodeNullableSerializableElement(
                    descriptor2,
                    3,
                    Double.serializer(),
                    doubleVal
                ) as Double?
                4 -> percentilesDto = beginStructure.decodeNullableSerializableElement(
                    descriptor2,
                    4,
                    PercentilesDtoSerializer,
                    percentilesDto
                ) as PercentilesDto?
                5 -> percentilesDto2 = beginStructure.decodeNullableSerializableElement(
                    descriptor2,
                    5,
                    PercentilesDtoSerializer,
                    percentilesDto2
                ) as PercentilesDto?
                6 -> percentilesDto3 = beginStructure.decodeNullableSerializableElement(
                    descriptor2,
                    6,
                    PercentilesDtoSerializer,
                    percentilesDto3
                ) as PercentilesDto?
                7 -> percentilesDto4 = beginStructure.decodeNullableSerializableElement(
                    descriptor2,
                    7,
                    PercentilesDtoSerializer,
                    percentilesDto4
                ) as PercentilesDto?
                8 -> percentilesDto5 = beginStructure.decodeNullableSerializableElement(
                    descriptor2,
                    8,
                    PercentilesDtoSerializer,
                    percentilesDto5
                ) as PercentilesDto?
                9 -> percentilesDto6 = beginStructure.decodeNullableSerializableElement(
                    descriptor2,
                    9,
                    PercentilesDtoSerializer,
                    percentilesDto6
                ) as PercentilesDto?
                10 -> percentilesDto7 = beginStructure.decodeNullableSerializableElement(
                    descriptor2,
                    10,
                    PercentilesDtoSerializer,
                    percentilesDto7
                ) as PercentilesDto?
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // The structure is closed only after DECODE_DONE, as the CompositeDecoder contract
        // expects.
        beginStructure.endStructure(descriptor2)
        // "category" and "offers" are required
        if ((seen and 5) != 5) {
            // Example: input with a category but no offers gives seen = 1. Since 1 and 5 = 1, not
            // 5, the library throws a missing-field exception naming offers, the element whose bit
            // is absent.
            throwMissingFieldException(seen, 5, descriptor2)
        }
        // str!! cannot throw here because the mask check required bit 1. A missing platforms list
        // becomes emptyList(), the same as the constructor default.
        return CategoryAggregateDto(
            str!!,
            list ?: emptyList(),
            intVal,
            doubleVal,
            percentilesDto,
            percentilesDto2,
            percentilesDto3,
            percentilesDto4,
            percentilesDto5,
            percentilesDto6,
            percentilesDto7
        )
    }

    /**
     * Writes elements in index order. Required elements are always written; optional ones are
     * written only if the format asks for defaults or the value differs from its constructor
     * default.
     */
    override fun serialize(encoder: Encoder, value: CategoryAggregateDto) {
        val descriptor = this.descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        val kSerializerArr = CategoryAggregateDto.serializers
        beginStructure.encodeStringElement(descriptor, 0, value.category)
        // The comparison is structural, so any empty list counts as the default. It is omitted
        // unless shouldEncodeElementDefault returns true, as it does for Json with encodeDefaults
        // enabled.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.platforms != emptyList<String>()) {
            beginStructure.encodeSerializableElement(
                descriptor,
                1,
                kSerializerArr[1]!!.value as KSerializer<List<String>>,
                value.platforms
            )
        }
        beginStructure.encodeIntElement(descriptor, 2, value.offers)
        // Example: acceptanceRate = null under Json without encodeDefaults gives false || false,
        // so the key is left out, while 0.8 would be written. The same rule applies to each
        // percentile block below.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.acceptanceRate != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 3, Double.serializer(), value.acceptanceRate)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.price != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 4, PercentilesDtoSerializer, value.price)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 5) || value.perKm != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 5, PercentilesDtoSerializer, value.perKm)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 6) || value.perMin != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 6, PercentilesDtoSerializer, value.perMin)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 7) || value.pickupKm != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 7, PercentilesDtoSerializer, value.pickupKm)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 8) || value.tripKm != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 8, PercentilesDtoSerializer, value.tripKm)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 9) || value.durationMin != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 9, PercentilesDtoSerializer, value.durationMin)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 10) || value.stops != null) {
            beginStructure.encodeNullableSerializableElement(descriptor, 10, PercentilesDtoSerializer, value.stops)
        }
        beginStructure.endStructure(descriptor)
    }
}
