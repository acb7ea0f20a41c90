/*
 * Hand-written kotlinx serializer for Policy, using seven elements. Their serial names differ from
 * the property names: preset holds consentType, onGood, onConsider and onBad hold the three
 * actions, perPlatform holds platformActions and onExcellent holds excellent. The element
 * serializers come from Policy.TIER_SERIALIZERS by element index, and slot 4 is never read because
 * delaySec is a plain Int. Decoding marks each element in a bitmask and requires the first five. A
 * missing perPlatform becomes an empty map and a missing onExcellent becomes null.
 */
package app.data

import app.offers.Action
import app.offers.ConsentType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PolicyStateSerializer : KSerializer<Policy> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.zenrobex.app.data.PolicyState") {
            // Each element's position here must match the index used in serialize and deserialize,
            // and the index into TIER_SERIALIZERS.
            element("preset", Policy.TIER_SERIALIZERS[0].value.descriptor)
            element("onGood", Policy.TIER_SERIALIZERS[1].value.descriptor)
            element("onConsider", Policy.TIER_SERIALIZERS[2].value.descriptor)
            element("onBad", Policy.TIER_SERIALIZERS[3].value.descriptor)
            element<Int>("delaySec")
            // Marking the element optional lets a decoder finish without it, and deserialize then
            // supplies the empty map.
            element("perPlatform", Policy.TIER_SERIALIZERS[5].value.descriptor, isOptional = true)
            // The nullable descriptor matches encodeNullableSerializableElement, since excellent
            // may be null.
            element("onExcellent", Policy.TIER_SERIALIZERS[6].value.descriptor.nullable, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: Policy) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, Policy.TIER_SERIALIZERS[0].value, value.consentType)
        output.encodeSerializableElement(descriptor, 1, Policy.TIER_SERIALIZERS[1].value, value.good)
        output.encodeSerializableElement(descriptor, 2, Policy.TIER_SERIALIZERS[2].value, value.consider)
        output.encodeSerializableElement(descriptor, 3, Policy.TIER_SERIALIZERS[3].value, value.bad)
        output.encodeIntElement(descriptor, 4, value.delaySec)
        // This compares by equality, so any empty map is left out unless the format asks for
        // defaults to be encoded.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.platformActions != emptyMap<String, Action>()) {
            output.encodeSerializableElement(descriptor, 5, Policy.TIER_SERIALIZERS[5].value, value.platformActions)
        }
        if (
            output.shouldEncodeElementDefault(descriptor, 6) ||
            value.excellent != null
        ) {
            // This is reached with a null value only when the format encodes defaults, and the
            // null is then written explicitly.
            output.encodeNullableSerializableElement(descriptor, 6, Policy.TIER_SERIALIZERS[6].value, value.excellent)
        }
        output.endStructure(descriptor)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): Policy {
        val input = decoder.beginStructure(descriptor)
        // Bits 0x1 through 0x40 stand for element indexes 0 through 6, one bit per element.
        var seen = 0
        var consentType: ConsentType? = null
        var good: Action? = null
        var consider: Action? = null
        var bad: Action? = null
        var delaySec = 0
        var platformActions: Map<String, Action>? = null
        var excellent: Action? = null
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    consentType =
                        input.decodeSerializableElement(descriptor, 0, Policy.TIER_SERIALIZERS[0].value, consentType)
                    seen = seen or 1
                }

                1 -> {
                    good = input.decodeSerializableElement(descriptor, 1, Policy.TIER_SERIALIZERS[1].value, good)
                    seen = seen or 2
                }
                2 -> {
                    consider = input.decodeSerializableElement(descriptor, 2, Policy.TIER_SERIALIZERS[2].value, consider)
                    seen = seen or 4
                }
                3 -> {
                    bad = input.decodeSerializableElement(descriptor, 3, Policy.TIER_SERIALIZERS[3].value, bad)
                    seen = seen or 8
                }
                4 -> {
                    delaySec = input.decodeIntElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    platformActions = input.decodeSerializableElement(descriptor, 5, Policy.TIER_SERIALIZERS[5].value, platformActions)
                    seen = seen or 0x20
                }
                6 -> {
                    excellent = input.decodeNullableSerializableElement(descriptor, 6, Policy.TIER_SERIALIZERS[6].value, excellent)
                    seen = seen or 0x40
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // The first five elements are required; perPlatform and onExcellent are optional.
        if ((seen and 0x1F) != 0x1F) {
            // Only indexes 0 through 4 are checked, because the optional elements at 5 and 6 never
            // count as missing.
            val missing = (0 until 5).filter { (seen and (1 shl it)) == 0 }.map { descriptor.getElementName(it) }
            throw MissingFieldException(missing, descriptor.serialName)
        }
        // The non-null assertions cannot fail, because the mask check proved elements 0 through 3
        // were decoded.
        return Policy(
            consentType = consentType!!,
            good = good!!,
            consider = consider!!,
            bad = bad!!,
            delaySec = delaySec,
            platformActions = platformActions ?: emptyMap(),
            excellent = excellent,
        )
    }
}
