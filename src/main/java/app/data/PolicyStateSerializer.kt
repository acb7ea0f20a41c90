/*
 * Hand-written kotlinx serializer for PolicyState, using seven elements named like its properties
 * (the decode locals keep the older names: preset is read into consentType, onGood, onConsider and
 * onBad into the three actions, perPlatform into platformActions and onExcellent into excellent). The
 * element serializers come from PolicyState.TIER_SERIALIZERS by element index, and slot 4 is never read because
 * delaySec is a plain Int. Decoding marks each element in a bitmask and requires the first five. A
 * missing perPlatform becomes an empty map and a missing onExcellent becomes null.
 */
package app.data

import app.offers.Action
import app.offers.ConsentType
import app.offers.Platform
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

@Suppress("UNCHECKED_CAST")
object PolicyStateSerializer : KSerializer<PolicyState> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.zenrobex.app.data.PolicyState") {
            // Each element's position here must match the index used in serialize and deserialize,
            // and the index into TIER_SERIALIZERS.
            element("preset", PolicyState.TIER_SERIALIZERS[0].value.descriptor)
            element("onGood", PolicyState.TIER_SERIALIZERS[1].value.descriptor)
            element("onConsider", PolicyState.TIER_SERIALIZERS[2].value.descriptor)
            element("onBad", PolicyState.TIER_SERIALIZERS[3].value.descriptor)
            element<Int>("delaySec")
            // Marking the element optional lets a decoder finish without it, and deserialize then
            // supplies the empty map.
            element("perPlatform", PolicyState.TIER_SERIALIZERS[5].value.descriptor, isOptional = true)
            // The nullable descriptor matches encodeNullableSerializableElement, since excellent
            // may be null.
            element("onExcellent", PolicyState.TIER_SERIALIZERS[6].value.descriptor.nullable, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: PolicyState) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, PolicyState.TIER_SERIALIZERS[0].value as KSerializer<ConsentType>, value.preset)
        output.encodeSerializableElement(descriptor, 1, PolicyState.TIER_SERIALIZERS[1].value as KSerializer<Action>, value.onGood)
        output.encodeSerializableElement(descriptor, 2, PolicyState.TIER_SERIALIZERS[2].value as KSerializer<Action>, value.onConsider)
        output.encodeSerializableElement(descriptor, 3, PolicyState.TIER_SERIALIZERS[3].value as KSerializer<Action>, value.onBad)
        output.encodeIntElement(descriptor, 4, value.delaySec)
        // This compares by equality, so any empty map is left out unless the format asks for
        // defaults to be encoded.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.perPlatform != emptyMap<Platform, PlatformPolicyState>()) {
            output.encodeSerializableElement(descriptor, 5, PolicyState.TIER_SERIALIZERS[5].value as KSerializer<Map<Platform, PlatformPolicyState>>, value.perPlatform)
        }
        if (
            output.shouldEncodeElementDefault(descriptor, 6) ||
            value.onExcellent != null
        ) {
            // This is reached with a null value only when the format encodes defaults, and the
            // null is then written explicitly.
            output.encodeNullableSerializableElement(descriptor, 6, PolicyState.TIER_SERIALIZERS[6].value as KSerializer<Action>, value.onExcellent)
        }
        output.endStructure(descriptor)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PolicyState {
        val input = decoder.beginStructure(descriptor)
        // Bits 0x1 through 0x40 stand for element indexes 0 through 6, one bit per element.
        var seen = 0
        var consentType: ConsentType? = null
        var good: Action? = null
        var consider: Action? = null
        var bad: Action? = null
        var delaySec = 0
        var platformActions: Map<Platform, PlatformPolicyState>? = null
        var excellent: Action? = null
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    consentType =
                        input.decodeSerializableElement(descriptor, 0, PolicyState.TIER_SERIALIZERS[0].value as KSerializer<ConsentType>, consentType)
                    seen = seen or 1
                }

                1 -> {
                    good = input.decodeSerializableElement(descriptor, 1, PolicyState.TIER_SERIALIZERS[1].value as KSerializer<Action>, good)
                    seen = seen or 2
                }
                2 -> {
                    consider = input.decodeSerializableElement(descriptor, 2, PolicyState.TIER_SERIALIZERS[2].value as KSerializer<Action>, consider)
                    seen = seen or 4
                }
                3 -> {
                    bad = input.decodeSerializableElement(descriptor, 3, PolicyState.TIER_SERIALIZERS[3].value as KSerializer<Action>, bad)
                    seen = seen or 8
                }
                4 -> {
                    delaySec = input.decodeIntElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    platformActions = input.decodeSerializableElement(descriptor, 5, PolicyState.TIER_SERIALIZERS[5].value as KSerializer<Map<Platform, PlatformPolicyState>>, platformActions)
                    seen = seen or 0x20
                }
                6 -> {
                    excellent = input.decodeNullableSerializableElement(descriptor, 6, PolicyState.TIER_SERIALIZERS[6].value as KSerializer<Action>, excellent)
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
        return PolicyState(
            preset = consentType!!,
            onGood = good!!,
            onConsider = consider!!,
            onBad = bad!!,
            delaySec = delaySec,
            perPlatform = platformActions ?: emptyMap(),
            onExcellent = excellent,
        )
    }
}
