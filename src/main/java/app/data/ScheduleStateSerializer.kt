/*
 * Writes and reads ScheduleState by hand with one optional "windows" element. The write side and
 * the read side share one rule: an empty window list can be absent from the data. serialize skips
 * the element when it is empty, and deserialize turns an absent element back into an empty list,
 * so round trips keep the same value.
 */
package app.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object ScheduleStateSerializer : KSerializer<ScheduleState> {

    // A single optional "windows" element; an empty list is left out of the output
    // unless the format asks for defaults.
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.zenrobex.app.data.ScheduleState") {
            // Index 0 is the only element index, and both serialize and deserialize rely on it.
            element("windows", ListSerializer(WindowState.serializer()).descriptor, isOptional = true)
        }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: ScheduleState) {
        encoder.encodeStructure(descriptor) {
            // With a format whose defaults are off, an empty list fails both tests, so the object
            // is written with no fields at all, for example {}.
            if (shouldEncodeElementDefault(descriptor, 0) || value.windows != emptyList<WindowState>()) {
                encodeSerializableElement(descriptor, 0, ListSerializer(WindowState.serializer()), value.windows)
            }
        }
    }

    override fun deserialize(decoder: Decoder): ScheduleState {
        // The list stays null until the element is read, which shows whether the key was present.
        var windows: List<WindowState>? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    // Any index other than 0 or DECODE_DONE raises an exception instead of being
                    // skipped.
                    0 -> windows = decodeSerializableElement(descriptor, 0, ListSerializer(WindowState.serializer()), windows)
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        // A missing element becomes an empty list, which matches the property default and what
        // serialize leaves out.
        return ScheduleState(
            windows = if (windows != null) windows!! else emptyList(),
        )
    }
}
