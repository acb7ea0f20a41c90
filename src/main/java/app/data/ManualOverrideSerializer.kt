/*
 * Hand-written kotlinx serializer for ManualOverrideState. It writes profileId and untilEpochSec
 * as a two-element structure and reads them back in whatever order the format reports. It records
 * which elements arrived in a bitmask and throws MissingFieldException when either one is absent,
 * so a stored override never decodes half-filled.
 */
package app.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ManualOverrideSerializer : KSerializer<ManualOverrideState> {
    /**
     * Elements 0 and 1 are the indexes that serialize and deserialize both hard-code, so changing
     * the order here means changing both methods.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.zenrobex.app.data.ManualOverrideState") {
            element<String>("profileId")
            element<Long>("untilEpochSec")
        }

    override fun serialize(
        encoder: Encoder,
        value: ManualOverrideState,
    ) {
        // Both elements are always written. No default is ever skipped, so a round trip gives back
        // the same pair.
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.profileId)
        output.encodeLongElement(descriptor, 1, value.untilEpochSec)
        output.endStructure(descriptor)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): ManualOverrideState {
        val input = decoder.beginStructure(descriptor)
        // Bit 1 marks profileId and bit 2 marks untilEpochSec. If an element repeats, the last
        // value read wins.
        var seen = 0
        var profileId: String? = null
        // 0L is only a placeholder. It can reach the result only after bit 2 is set.
        var untilEpochSec = 0L
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    profileId = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    untilEpochSec = input.decodeLongElement(descriptor, 1)
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Both elements are required.
        if ((seen and 3) != 3) {
            // Example: if only profileId arrived, seen is 1, bit 2 is clear and missing is
            // ["untilEpochSec"].
            val missing = (0 until 2).filter { (seen and (1 shl it)) == 0 }.map { descriptor.getElementName(it) }
            throw MissingFieldException(missing, descriptor.serialName)
        }
        // profileId cannot be null here, because the check above proves bit 1 was set.
        return ManualOverrideState(profileId!!, untilEpochSec)
    }
}
