/*
 * Converts CountryDto to and from a structured format by element position: code, status and
 * distanceUnit are required, while legalPolicyId, platformCount and soonCount are optional. The
 * status and distance-unit serializers are taken from CountryDto.childSerializers at positions 1
 * and 2, so both directions use the same ones. Decoding reads keys in input order, marks each read
 * element in a bit mask and passes the mask with the values to the CountryDto constructor.
 * Encoding always writes the required elements and skips optional ones that hold their starting
 * values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import app.offers.CountryStatus
import app.offers.DistanceUnit
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object CountryDtoSerializer : GeneratedSerializer<CountryDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.CountryDto", this, 6).apply {
            addElement("code", false); addElement("status", false); addElement("distanceUnit", false); addElement("legalPolicyId", true); addElement("platformCount", true); addElement("soonCount", true)
        }
    /**
     * Positions follow the descriptor: string, status, distance unit, string, int, int.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), CountryDto.childSerializers[1].value, CountryDto.childSerializers[2].value, String.serializer(), Int.serializer(), Int.serializer())
    override fun deserialize(decoder: Decoder): CountryDto {
        val d = decoder.beginStructure(descriptor)
        var mask = 0
        var element0: String? = null
        var element1: CountryStatus? = null
        var element2: DistanceUnit? = null
        // Unread optional elements stay at null, 0 and 0 here.
        var element3: String? = null
        var element4 = 0
        var element5 = 0
        loop@ while (true) { 
            when (val index = d.decodeElementIndex(descriptor)) { 
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { element0 = d.decodeStringElement(descriptor, 0); mask = mask or 0x0001 }
                // The cast relies on position 1 of CountryDto.childSerializers holding the
                // CountryStatus serializer, and position 2 likewise holding the DistanceUnit
                // serializer.
                1 -> { element1 = d.decodeSerializableElement(descriptor, 1, CountryDto.childSerializers[1].value as KSerializer<CountryStatus>, element1); mask = mask or 0x0002 }
                2 -> { element2 = d.decodeSerializableElement(descriptor, 2, CountryDto.childSerializers[2].value as KSerializer<DistanceUnit>, element2); mask = mask or 0x0004 }
                3 -> { element3 = d.decodeStringElement(descriptor, 3); mask = mask or 0x0008 }
                4 -> { element4 = d.decodeIntElement(descriptor, 4); mask = mask or 0x0010 }
                5 -> { element5 = d.decodeIntElement(descriptor, 5); mask = mask or 0x0020 }
                else -> throw UnknownFieldException(index)
            }
        }
        d.endStructure(descriptor)
        // Example: input with only code, status and distanceUnit yields mask 0x07, with
        // legalPolicyId null and both counts 0.
        if ((mask and 0x0007) != 0x0007) throwMissingFieldException(mask, 0x0007, descriptor)
        return CountryDto(element0!!, element1!!, element2!!, element3 ?: "law25", element4, element5)
    }
    override fun serialize(encoder: Encoder, value: CountryDto) {
        val d = encoder.beginStructure(descriptor)
        d.encodeStringElement(descriptor, 0, value.code)
        d.encodeSerializableElement(descriptor, 1, CountryDto.childSerializers[1].value as KSerializer<CountryStatus>, value.status)
        d.encodeSerializableElement(descriptor, 2, CountryDto.childSerializers[2].value as KSerializer<DistanceUnit>, value.distanceUnit)
        // legalPolicyId is omitted when it equals "law25" and defaults are not requested, and the
        // counts are omitted at 0.
        if (d.shouldEncodeElementDefault(descriptor, 3) || value.legalPolicyId != "law25") { 
            d.encodeStringElement(descriptor, 3, value.legalPolicyId)
        }
        if (d.shouldEncodeElementDefault(descriptor, 4) || value.platformCount != 0) { 
            d.encodeIntElement(descriptor, 4, value.platformCount)
        }
        if (d.shouldEncodeElementDefault(descriptor, 5) || value.soonCount != 0) { 
            d.encodeIntElement(descriptor, 5, value.soonCount)
        }
        d.endStructure(descriptor)
    }
}
