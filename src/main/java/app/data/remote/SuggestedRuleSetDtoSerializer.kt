/*
 * Converts SuggestedRuleSetDto to and from a structure of eight nullable elements: five Doubles at
 * indices 0 to 4, two Ints at 5 and 6, and a Boolean at 7. The descriptor, childSerializers,
 * serialize and deserialize share these indices, and each element's serializer type must agree
 * across all four. Serialize omits null elements unless the format encodes defaults. Deserialize
 * reads keys in any order, sets bit n of a mask for each element n seen, and builds the DTO from
 * the mask plus the decoded values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

// Null fields are omitted unless the format encodes defaults; a present value is always written.
@OptIn(InternalSerializationApi::class)
object SuggestedRuleSetDtoSerializer : GeneratedSerializer<SuggestedRuleSetDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.zenrobex.app.data.remote.SuggestedRuleSetDto",
    ) {
        // Indices 0 to 4 are Double elements, so a whole number such as 5 is read into a Double.
        element<Double?>("minPrice", isOptional = true)
        element<Double?>("minPerKm", isOptional = true)
        element<Double?>("minPerMin", isOptional = true)
        element<Double?>("maxPickupKm", isOptional = true)
        element<Double?>("maxTripKm", isOptional = true)
        // Indices 5 and 6 are Int elements, and a fractional input such as 7.5 fails to decode
        // here rather than being rounded.
        element<Int?>("maxDurationMin", isOptional = true)
        element<Int?>("maxStops", isOptional = true)
        element<Boolean?>("allowBatched", isOptional = true)
    }

    /**
     * One nullable serializer instance is reused per type, and the array position must match the
     * descriptor index, so nd fills 0 to 4, ni fills 5 and 6, and the Boolean serializer fills 7.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val nd = Double.serializer().nullable
        val ni = Int.serializer().nullable
        return arrayOf(nd, nd, nd, nd, nd, ni, ni, Boolean.serializer().nullable)
    }

    override fun serialize(encoder: Encoder, value: SuggestedRuleSetDto) {
        val c = encoder.beginStructure(descriptor)
        if (c.shouldEncodeElementDefault(descriptor, 0) || value.minPrice != null)
            c.encodeNullableSerializableElement(descriptor, 0, Double.serializer().nullable, value.minPrice)
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.minPerKm != null)
            c.encodeNullableSerializableElement(descriptor, 1, Double.serializer().nullable, value.minPerKm)
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.minPerMin != null)
            c.encodeNullableSerializableElement(descriptor, 2, Double.serializer().nullable, value.minPerMin)
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.maxPickupKm != null)
            c.encodeNullableSerializableElement(descriptor, 3, Double.serializer().nullable, value.maxPickupKm)
        if (c.shouldEncodeElementDefault(descriptor, 4) || value.maxTripKm != null)
            c.encodeNullableSerializableElement(descriptor, 4, Double.serializer().nullable, value.maxTripKm)
        if (c.shouldEncodeElementDefault(descriptor, 5) || value.maxDurationMin != null)
            // Indices 5 and 6 switch to the Int serializer to match their descriptor elements;
            // using the Double serializer here would mismatch the declared type.
            c.encodeNullableSerializableElement(descriptor, 5, Int.serializer().nullable, value.maxDurationMin)
        if (c.shouldEncodeElementDefault(descriptor, 6) || value.maxStops != null)
            c.encodeNullableSerializableElement(descriptor, 6, Int.serializer().nullable, value.maxStops)
        if (c.shouldEncodeElementDefault(descriptor, 7) || value.allowBatched != null)
            c.encodeNullableSerializableElement(descriptor, 7, Boolean.serializer().nullable, value.allowBatched)
        // Ends the structure after all eight checks, so fields always appear in index order
        // regardless of how they were set.
        c.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SuggestedRuleSetDto {
        val c = decoder.beginStructure(descriptor)
        var minPrice: Double? = null
        var minPerKm: Double? = null
        var minPerMin: Double? = null
        var maxPickupKm: Double? = null
        var maxTripKm: Double? = null
        var maxDurationMin: Int? = null
        var maxStops: Int? = null
        var allowBatched: Boolean? = null
        // For example, {"maxTripKm":12.5,"allowBatched":true} sets bit 4 (16) and bit 7 (128),
        // giving a mask of 144.
        var bitMask = 0
        loop@ while (true) {
            // A key repeated in the input decodes again with the earlier value passed as the old
            // value, and any index outside 0 to 7 throws UnknownFieldException.
            when (val i = c.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { minPrice = c.decodeNullableSerializableElement(descriptor, 0, Double.serializer().nullable, minPrice); bitMask = bitMask or 0b1 }
                1 -> { minPerKm = c.decodeNullableSerializableElement(descriptor, 1, Double.serializer().nullable, minPerKm); bitMask = bitMask or 0b10 }
                2 -> { minPerMin = c.decodeNullableSerializableElement(descriptor, 2, Double.serializer().nullable, minPerMin); bitMask = bitMask or 0b100 }
                3 -> { maxPickupKm = c.decodeNullableSerializableElement(descriptor, 3, Double.serializer().nullable, maxPickupKm); bitMask = bitMask or 0b1000 }
                4 -> { maxTripKm = c.decodeNullableSerializableElement(descriptor, 4, Double.serializer().nullable, maxTripKm); bitMask = bitMask or 0b10000 }
                5 -> { maxDurationMin = c.decodeNullableSerializableElement(descriptor, 5, Int.serializer().nullable, maxDurationMin); bitMask = bitMask or 0b100000 }
                6 -> { maxStops = c.decodeNullableSerializableElement(descriptor, 6, Int.serializer().nullable, maxStops); bitMask = bitMask or 0b1000000 }
                7 -> { allowBatched = c.decodeNullableSerializableElement(descriptor, 7, Boolean.serializer().nullable, allowBatched); bitMask = bitMask or 0b10000000 }
                else -> throw UnknownFieldException(i)
            }
        }
        // Reached only after DECODE_DONE; elements absent from the input keep their null initial
        // values.
        c.endStructure(descriptor)
        // The constructor takes the mask, then allowBatched, then the other fields in index order,
        // so this argument order differs from the descriptor and must be kept in step with the
        // constructor.
        return SuggestedRuleSetDto(minPrice, minPerKm, minPerMin, maxPickupKm, maxTripKm, maxDurationMin, maxStops, allowBatched)
    }
}
