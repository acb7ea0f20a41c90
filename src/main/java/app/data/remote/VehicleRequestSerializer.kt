/*
 * Converts VehicleRequest to and from any kotlinx.serialization format using four element indices:
 * name, energy, costPerKm and baseVersion. Every element is non-optional, even the two nullable
 * ones. serialize therefore always writes all four, nulls included, and deserialize rejects input
 * that lacks any of them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object VehicleRequestSerializer : GeneratedSerializer<VehicleRequest> {
    
    override fun deserialize(decoder: Decoder): VehicleRequest {
        val descriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        
        var name: String? = null
        var energy: String? = null
        var costPerKm: Double? = null
        var baseVersion: Long? = null
        
        // Bit per element index that was present in the input
        var seen = 0
        var index: Int
        while (true) {
            index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> name = compositeDecoder.decodeStringElement(descriptor, 0)
                1 -> energy = compositeDecoder.decodeStringElement(descriptor, 1)
                // costPerKm and baseVersion may be an explicit null, which still counts as
                // present. Only a missing element fails the check below.
                2 -> costPerKm = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, Double.serializer(), costPerKm) as Double?
                3 -> baseVersion = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), baseVersion) as Long?
                else -> throw UnknownFieldException(index)
            }
            seen = seen or (1 shl index)
        }
        
        compositeDecoder.endStructure(descriptor)
        // All four elements are required
        if ((seen and 0xF) != 0xF) {
            // Worked case: input with name, energy and costPerKm but no baseVersion gives seen =
            // 0b0111 = 7. Then 7 and 0xF is 7, not 0xF, so this throws even though baseVersion is
            // a nullable property.
            throwMissingFieldException(seen, 0xF, descriptor)
        }
        // The !! on name and energy cannot fail, since the mask check confirmed bits 0 and 1. The
        // two nullable values pass through exactly as read.
        return VehicleRequest(name!!, energy!!, costPerKm, baseVersion)
    }
    
    override fun serialize(encoder: Encoder, value: VehicleRequest) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        
        compositeEncoder.encodeStringElement(descriptor, 0, value.name)
        compositeEncoder.encodeStringElement(descriptor, 1, value.energy)
        // Nulls are written explicitly rather than skipped, because deserialize requires all four
        // elements to be present.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, Double.serializer(), value.costPerKm)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.baseVersion)
        
        compositeEncoder.endStructure(descriptor)
    }
    
    /**
     * All four elements are declared non-optional, which matches the 0xF mask in deserialize, so
     * the descriptor and the mask must change together.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.VehicleRequest", this, 4).apply {
        addElement("name", false)
        addElement("energy", false)
        addElement("costPerKm", false)
        addElement("baseVersion", false)
    }
    
    /**
     * Element serializers in index order, with the two nullable numbers wrapped in .nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Double.serializer().nullable,
        Long.serializer().nullable
    )
}
