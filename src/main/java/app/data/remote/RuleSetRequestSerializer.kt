/*
 * Serializes RuleSetRequest as a four-element structure in which the wire name activeProfileId
 * carries the lastManualProfileId property. Elements 0 and 3 use fixed nullable String and Long
 * serializers, while the two list elements take their serializers from RuleSetRequest's lazily
 * built childSerializers array. deserialize collects the values and a presence mask, then leaves
 * it to RuleSetRequest's internal constructor to check that all four were read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import app.data.ProfileState
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object RuleSetRequestSerializer : GeneratedSerializer<RuleSetRequest> {
    /**
     * Every element is added as not optional, nullable ones included, so all four keys must appear
     * in the input even when their value is null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.zenrobex.app.data.remote.RuleSetRequest",
            this,
            4,
        ).apply {
            addElement("activeProfileId", false)
            addElement("profiles", false)
            addElement("zones", false)
            addElement("baseVersion", false)
        }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(
        encoder: Encoder,
        value: RuleSetRequest,
    ) {
        encoder.beginStructure(descriptor).apply {
            // lastManualProfileId is written under the name activeProfileId; a null value is
            // passed to the encoder rather than skipped.
            encodeNullableSerializableElement(
                descriptor,
                0,
                StringSerializer,
                value.lastManualProfileId,
            )
            // Slots 1 and 2 of childSerializers are non-null lazies, so the !! holds; the cast
            // restores the element type lost in Array<Lazy<KSerializer<*>>?>.
            encodeSerializableElement(
                descriptor,
                1,
                (RuleSetRequest.Companion.childSerializers[1]!!.value) as KSerializer<List<ProfileState>>,
                value.profiles,
            )
            encodeSerializableElement(
                descriptor,
                2,
                (RuleSetRequest.Companion.childSerializers[2]!!.value) as KSerializer<List<String>>,
                value.zones,
            )
            // baseVersion is always handed to the encoder, as null after withoutBaseVersion.
            encodeNullableSerializableElement(
                descriptor,
                3,
                LongSerializer,
                value.baseVersion,
            )
            endStructure(descriptor)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): RuleSetRequest {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = RuleSetRequest.Companion.childSerializers
        // Each element ORs in its own bit: 1, 2, 4, 8. Input with all four keys ends at 15; input
        // lacking baseVersion ends at 7, which the constructor rejects.
        var bits = 0
        var value: String? = null
        var value2: List<ProfileState>? = null
        var value3: List<String>? = null
        var value4: Long? = null
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> done = true
                0 -> {
                    // The current value is passed back in, so a repeated key gives the format the
                    // earlier value to replace.
                    value = composite.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        StringSerializer,
                        value,
                    )
                    bits = bits or 1
                }

                1 -> {
                    value2 = composite.decodeSerializableElement(
                        descriptor,
                        1,
                        (childSerializers[1]!!.value) as KSerializer<List<ProfileState>>,
                        value2,
                    )
                    bits = bits or 2
                }

                2 -> {
                    value3 = composite.decodeSerializableElement(
                        descriptor,
                        2,
                        (childSerializers[2]!!.value) as KSerializer<List<String>>,
                        value3,
                    )
                    bits = bits or 4
                }

                3 -> {
                    value4 = composite.decodeNullableSerializableElement(
                        descriptor,
                        3,
                        LongSerializer,
                        value4,
                    )
                    bits = bits or 8
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return RuleSetRequest(
            bits,
            value,
            value2,
            value3,
            value4,
        )
    }

    /**
     * Same order as the descriptor: nullable String, the two list serializers, then nullable Long.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = RuleSetRequest.Companion.childSerializers
        return arrayOf(
            StringSerializer.nullable,
            childSerializers[1]!!.value,
            childSerializers[2]!!.value,
            LongSerializer.nullable,
        )
    }
}
