// The plugin's descriptor and primitive serializer classes are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Handles SuggestionSettingsResponse as four required primitive elements: aiEnabled as a Boolean
 * and three Int counters. None is optional, so every field is always written.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SuggestionSettingsResponseSerializer : GeneratedSerializer<SuggestionSettingsResponse> {
    /**
     * Element indices run from 0 to 3 in addElement order and match the decode branches and the
     * encode calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.SuggestionSettingsResponse", this, 4).apply {
        addElement("aiEnabled", isOptional = false)
        addElement("minHistoryDays", isOptional = false)
        addElement("minHistoryOffers", isOptional = false)
        addElement("cooldownHours", isOptional = false)
    }

    /**
     * Entry order mirrors the element indices: BooleanSerializer at 0 and IntSerializer at 1, 2
     * and 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            BooleanSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer,
        )
    }

    /**
     * Locals start at false and 0, so a missing key can't be told apart from an explicit false or
     * 0 by value alone. Only the mask records which keys arrived.
     */
    override fun deserialize(decoder: Decoder): SuggestionSettingsResponse {
        var aiEnabled = false
        var minHistoryDays = 0
        var minHistoryOffers = 0
        var cooldownHours = 0
        // One bit per decoded element.
        var seenFields = 0
        var doNext = true
        val composite = decoder.beginStructure(descriptor)
        // Accepts keys in any order. An index other than 0..3 throws UnknownFieldException.
        while (doNext) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> doNext = false
                0 -> {
                    aiEnabled = composite.decodeBooleanElement(descriptor, 0)
                    seenFields = seenFields or 0x1
                }
                1 -> {
                    // Int elements are decoded directly as Int with decodeIntElement, with no
                    // separate serializer.
                    minHistoryDays = composite.decodeIntElement(descriptor, 1)
                    seenFields = seenFields or 0x2
                }
                2 -> {
                    minHistoryOffers = composite.decodeIntElement(descriptor, 2)
                    seenFields = seenFields or 0x4
                }
                3 -> {
                    cooldownHours = composite.decodeIntElement(descriptor, 3)
                    seenFields = seenFields or 0x8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure closes the structure after DECODE_DONE.
        composite.endStructure(descriptor)
        // With all four present, the mask is 0x1 or 0x2 or 0x4 or 0x8, which is 0xF. Missing
        // cooldownHours gives 0x7, with cooldownHours still 0. The constructor takes aiEnabled
        // before the mask.
        return SuggestionSettingsResponse(aiEnabled, seenFields, minHistoryDays, minHistoryOffers, cooldownHours,)
    }

    /**
     * All four elements are written unconditionally in index order. shouldEncodeElementDefault is
     * never consulted because none of them is optional.
     */
    override fun serialize(encoder: Encoder, value: SuggestionSettingsResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeBooleanElement(descriptor, 0, value.aiEnabled)
        composite.encodeIntElement(descriptor, 1, value.minHistoryDays)
        composite.encodeIntElement(descriptor, 2, value.minHistoryOffers)
        composite.encodeIntElement(descriptor, 3, value.cooldownHours)
        composite.endStructure(descriptor)
    }
}
