/*
 * Reads and writes a five-element mileage rate record in which every element is required, so c()
 * writes all five without default checks. Country, unit and tiers use the serializers held lazily
 * in MileageRateDto.childSerializers at indices 0, 2 and 4, while year and currency use fixed
 * ones. b() fills locals plus a bit mask and passes them to the MileageRateDto constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import app.offers.Country
import app.offers.DistanceUnit
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object MileageRateDtoSerializer : GeneratedSerializer<MileageRateDto>
{
    override val descriptor : SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.MileageRateDto",
        this, 5
    ).apply {
        addElement("country", false)
        addElement("year", false)
        addElement("unit", false)
        addElement("currency", false)
        addElement("tiers", false)
    }

    override fun childSerializers() : Array<KSerializer<*>>
    {
        // Indices 1 and 3 of childSerializers are not read; fixed serializers take those slots
        // here.
        val childSerializers = MileageRateDto.childSerializers
        return arrayOf(
            childSerializers[0].value as KSerializer<*>,
            IntSerializer,
            childSerializers[2].value as KSerializer<*>,
            StringSerializer,
            childSerializers[4].value as KSerializer<*>
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder : Decoder) : MileageRateDto
    {
        val childSerializers = MileageRateDto.childSerializers
        // year starts at 0 and the others at null, which is what reaches the constructor for
        // elements absent from the input; seenMask marks which were read.
        var seenMask = 0; var country : Country? = null; var year : Int = 0; var unit : DistanceUnit? = null; var currency : String? = null; var tiers : List<MileageRateTierDto>? = null

        val composite = decoder.beginStructure(descriptor); var reading = true
        while (reading)
        {
            when (val index = composite.decodeElementIndex(descriptor))
            {
                -1 -> reading = false
                0 -> { country = composite.decodeSerializableElement(descriptor, 0, childSerializers[0].value as KSerializer<*>, country) as Country?; seenMask = seenMask or 0x1 }
                // f reads the Int directly, with no previous value passed.
                1 -> { year = composite.decodeIntElement(descriptor, 1); seenMask = seenMask or 0x2 }
                2 -> { unit = composite.decodeSerializableElement(descriptor, 2, childSerializers[2].value as KSerializer<*>, unit) as DistanceUnit?; seenMask = seenMask or 0x4 }
                3 -> { currency = composite.decodeStringElement(descriptor, 3); seenMask = seenMask or 0x8 }
                4 -> { tiers = composite.decodeSerializableElement(descriptor, 4, childSerializers[4].value as KSerializer<*>, tiers) as List<MileageRateTierDto>?; seenMask = seenMask or 0x10 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        if ((seenMask and 0x1F) != 0x1F) throwMissingFieldException(seenMask, 0x1F, descriptor)
        return MileageRateDto(country!!, year, unit!!, currency!!, tiers!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder : Encoder, value : MileageRateDto)
    {
        val dto = value as MileageRateDto
        val output = encoder.beginStructure(descriptor)
        val childSerializers = MileageRateDto.childSerializers
        output.encodeSerializableElement(descriptor, 0, childSerializers[0].value as KSerializer<Any?>, dto.country)
        // Unlike the other writes, n takes the index first and the descriptor last.
        output.encodeIntElement(descriptor, 1, dto.year)
        output.encodeSerializableElement(descriptor, 2, childSerializers[2].value as KSerializer<Any?>, dto.unit)
        output.encodeStringElement(descriptor, 3, dto.currency)
        output.encodeSerializableElement(descriptor, 4, childSerializers[4].value as KSerializer<Any?>, dto.tiers)
        output.endStructure(descriptor)
    }
}
