/*
 * Converts VehicleDto to and from a structured format with eight positional elements: id, name and
 * energy are required strings, and the other five are optional. Decoding loops over keys in
 * whatever order the input gives them. It keeps a typed local per element starting at null, false
 * or 0, and sets one mask bit per element read before building the DTO. Encoding always writes the
 * three strings and writes each optional element only when its value differs from those starting
 * values or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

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

@OptIn(InternalSerializationApi::class)
object VehicleDtoSerializer : GeneratedSerializer<VehicleDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.VehicleDto", this, 8).apply {
            // The boolean marks an element optional; only the first three are required.
            addElement("id", false); addElement("name", false); addElement("energy", false); addElement("costPerKm", true); addElement("active", true); addElement("version", true); addElement("createdAt", true); addElement("updatedAt", true)
        }
    /**
     * Entries line up with element indices 0 to 7.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), Double.serializer().nullable, Boolean.serializer(), Long.serializer(), IsoTimestampSerializer.nullable, IsoTimestampSerializer.nullable)
    override fun deserialize(decoder: Decoder): VehicleDto {
        val d = decoder.beginStructure(descriptor)
        var mask = 0
        var element0: String? = null
        var element1: String? = null
        var element2: String? = null
        // Unread optional elements keep these starting values: null cost, false active, version 0
        // and null timestamps.
        var element3: Double? = null
        var element4 = false
        var element5 = 0L
        var element6: String? = null
        var element7: String? = null
        loop@ while (true) { 
            // decodeElementIndex returns the index of the next key present, so absent keys are
            // never visited; an index beyond 7 raises UnknownFieldException.
            when (val index = d.decodeElementIndex(descriptor)) { 
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { element0 = d.decodeStringElement(descriptor, 0); mask = mask or 0x0001 }
                1 -> { element1 = d.decodeStringElement(descriptor, 1); mask = mask or 0x0002 }
                2 -> { element2 = d.decodeStringElement(descriptor, 2); mask = mask or 0x0004 }
                // The nullable path lets an explicit null in the input be stored as null.
                3 -> { element3 = d.decodeNullableSerializableElement(descriptor, 3, Double.serializer(), element3); mask = mask or 0x0008 }
                4 -> { element4 = d.decodeBooleanElement(descriptor, 4); mask = mask or 0x0010 }
                5 -> { element5 = d.decodeLongElement(descriptor, 5); mask = mask or 0x0020 }
                6 -> { element6 = d.decodeNullableSerializableElement(descriptor, 6, IsoTimestampSerializer, element6); mask = mask or 0x0040 }
                7 -> { element7 = d.decodeNullableSerializableElement(descriptor, 7, IsoTimestampSerializer, element7); mask = mask or 0x0080 }
                else -> throw UnknownFieldException(index)
            }
        }
        d.endStructure(descriptor)
        // Example: input with id, name, energy and version gives mask 0x01 | 0x02 | 0x04 | 0x20 =
        // 0x27.
        if ((mask and 0x0007) != 0x0007) throwMissingFieldException(mask, 0x0007, descriptor)
        return VehicleDto(element0!!, element1!!, element2!!, element3, element4, element5, element6, element7)
    }
    override fun serialize(encoder: Encoder, value: VehicleDto) {
        val d = encoder.beginStructure(descriptor)
        d.encodeStringElement(descriptor, 0, value.id)
        d.encodeStringElement(descriptor, 1, value.name)
        d.encodeStringElement(descriptor, 2, value.energy)
        if (d.shouldEncodeElementDefault(descriptor, 3) || value.costPerKm != null) { 
            d.encodeNullableSerializableElement(descriptor, 3, Double.serializer(), value.costPerKm)
        }
        // Since false is the starting value, active is written only when true unless defaults are
        // requested; version is likewise skipped at 0.
        if (d.shouldEncodeElementDefault(descriptor, 4) || value.active) { 
            d.encodeBooleanElement(descriptor, 4, value.active)
        }
        if (d.shouldEncodeElementDefault(descriptor, 5) || value.version != 0L) { 
            d.encodeLongElement(descriptor, 5, value.version)
        }
        if (d.shouldEncodeElementDefault(descriptor, 6) || value.createdAt != null) { 
            d.encodeNullableSerializableElement(descriptor, 6, IsoTimestampSerializer, value.createdAt)
        }
        if (d.shouldEncodeElementDefault(descriptor, 7) || value.updatedAt != null) { 
            d.encodeNullableSerializableElement(descriptor, 7, IsoTimestampSerializer, value.updatedAt)
        }
        d.endStructure(descriptor)
    }
}
