// The plugin's descriptor and primitive serializer classes are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.remote

import app.offers.AvailabilityStatus
import java.time.Instant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

/**
 * Reads and writes ModuleResponse as a nine-element structure. Each element index fixed by the
 * descriptor is reused in childSerializers, in the decode branches and in the encode calls, so all
 * four must change together.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ModuleResponseSerializer : GeneratedSerializer<ModuleResponse> {
    /**
     * Indices follow the addElement order, from 0 for platform to 8 for availability. Passing this
     * lets the descriptor build its element descriptors from childSerializers(). The optional
     * elements are the keys that may be absent from input and may be skipped on output.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.ModuleResponse", this, 9).apply {
        addElement("platform", isOptional = false)
        addElement("displayName", isOptional = false)
        addElement("status", isOptional = false)
        addElement("currentVersion", isOptional = true)
        addElement("updatedAt", isOptional = false)
        addElement("beta", isOptional = true)
        addElement("autoAvailable", isOptional = true)
        addElement("autoNote", isOptional = true)
        addElement("availability", isOptional = true)
    }

    /**
     * Entry i serializes element i. The nullable wrappers let currentVersion, autoNote and
     * availability accept null. status and availability take their serializers from
     * ModuleResponse.childSerializers at 2 and 8, read through .value.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            ModuleStatus.serializer(),
            StringSerializer.nullable,
            InstantSerializer,
            BooleanSerializer,
            BooleanSerializer,
            StringSerializer.nullable,
            serializer<AvailabilityStatus>().nullable,
        )
    }

    /**
     * Takes elements in whatever order the decoder reports them, so input key order does not
     * matter. Any element not seen keeps its start value: null for objects and false for the two
     * flags.
     */
    override fun deserialize(decoder: Decoder): ModuleResponse {
        var platform: String? = null
        var displayName: String? = null
        var status: ModuleStatus? = null
        var currentVersion: String? = null
        var updatedAt: Instant? = null
        var beta = false
        var autoAvailable = false
        var autoNote: String? = null
        var availability: AvailabilityStatus? = null
        // One bit per decoded element.
        var seenFields = 0
        // Loops until DECODE_DONE. Any index outside 0..8 ends decoding with
        // UnknownFieldException.
        var doNext = true
        val composite = decoder.beginStructure(descriptor)
        while (doNext) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> doNext = false
                0 -> {
                    platform = composite.decodeStringElement(descriptor, 0)
                    seenFields = seenFields or 0x1
                }
                1 -> {
                    displayName = composite.decodeStringElement(descriptor, 1)
                    seenFields = seenFields or 0x2
                }
                2 -> {
                    // The current value is passed as previousValue, so a repeated key decodes
                    // again into the same variable. Or-ing the same bit a second time leaves the
                    // mask unchanged.
                    status = composite.decodeSerializableElement(descriptor, 2, ModuleStatus.serializer(), status)
                    seenFields = seenFields or 0x4
                }
                3 -> {
                    currentVersion = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, currentVersion)
                    seenFields = seenFields or 0x8
                }
                4 -> {
                    updatedAt = composite.decodeSerializableElement(descriptor, 4, InstantSerializer, updatedAt)
                    seenFields = seenFields or 0x10
                }
                5 -> {
                    beta = composite.decodeBooleanElement(descriptor, 5)
                    seenFields = seenFields or 0x20
                }
                6 -> {
                    autoAvailable = composite.decodeBooleanElement(descriptor, 6)
                    seenFields = seenFields or 0x40
                }
                7 -> {
                    autoNote = composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer, autoNote)
                    seenFields = seenFields or 0x80
                }
                8 -> {
                    availability = composite.decodeNullableSerializableElement(descriptor, 8, serializer<AvailabilityStatus>(), availability)
                    seenFields = seenFields or 0x100
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure must follow the loop so the decoder closes this structure before the caller
        // reads on.
        composite.endStructure(descriptor)
        // The mask is passed along with the values. Input carrying only platform, displayName,
        // status and updatedAt gives 0x1 or 0x2 or 0x4 or 0x10, which is 0x17. Bits 0x8 and 0x20
        // through 0x100 then stay clear, and those values are still the start values above.
        if ((seenFields and 0x17) != 0x17) throwMissingFieldException(seenFields, 0x17, descriptor)
        return ModuleResponse(platform!!, displayName!!, status!!, currentVersion, updatedAt!!, beta, if ((seenFields and 0x40) == 0) true else autoAvailable, autoNote, availability,)
    }

    /**
     * Writes elements in index order. platform, displayName, status and updatedAt are always
     * written. The rest are written only when shouldEncodeElementDefault asks for defaults or the
     * value differs from its default.
     */
    override fun serialize(encoder: Encoder, value: ModuleResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.platform)
        composite.encodeStringElement(descriptor, 1, value.displayName)
        composite.encodeSerializableElement(descriptor, 2, ModuleStatus.serializer(), value.status)
        // A null currentVersion is left out unless defaults are forced, so the output has no entry
        // for it rather than an explicit null.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.currentVersion != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.currentVersion)
        }
        composite.encodeSerializableElement(descriptor, 4, InstantSerializer, value.updatedAt)
        // beta is written only when true; when defaults are not forced, false produces no entry.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.beta) {
            composite.encodeBooleanElement(descriptor, 5, value.beta)
        }
        // autoAvailable defaults to true, so only false differs from the default.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || !value.autoAvailable) {
            composite.encodeBooleanElement(descriptor, 6, value.autoAvailable)
        }
        // autoNote and availability below follow the same null rule as currentVersion.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.autoNote != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.autoNote)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.availability != null) {
            composite.encodeNullableSerializableElement(descriptor, 8, serializer<AvailabilityStatus>(), value.availability)
        }
        composite.endStructure(descriptor)
    }
}
