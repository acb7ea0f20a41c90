/*
 * Converts PlanPromotionInfo to and from any kotlinx.serialization format by hand, in the same
 * shape a plugin-generated serializer would have. The descriptor fixes five optional elements at
 * indices 0 to 4, and childSerializers, serialize and deserialize all address fields by those same
 * indices, so reordering one of them means reordering all of them. Encoding writes a field only
 * when it is non-null or the format asks for defaults. Decoding accepts elements in whatever order
 * the decoder reports them and leaves any absent field null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.plans

import app.data.remote.InstantSerializer
import java.time.Instant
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

@OptIn(InternalSerializationApi::class)
object PlanPromotionInfoSerializer : GeneratedSerializer<PlanPromotionInfo> {
    /**
     * The true flag marks every element optional, so input that lacks any of the five keys still
     * decodes.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zenrobex.app.data.plans.PlanPromotionInfo", this, 5)
            .apply {
                addElement("badge", true)
                addElement("discountedPriceCents", true)
                addElement("endsAt", true)
                addElement("timeZone", true)
                addElement("playOfferId", true)
            }

    /**
     * Each entry is nullable and sits at its descriptor index, which lets an explicit null value
     * decode without error.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Long.serializer().nullable,
        InstantSerializer.nullable,
        String.serializer().nullable,
        String.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: PlanPromotionInfo) {
        // Every encodeNullableSerializableElement call must happen between beginStructure and
        // endStructure on this same composite encoder.
        val composite = encoder.beginStructure(descriptor)
        // Null fields are omitted unless the format asks for defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.badge != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.badge)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.discountedPriceCents != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.discountedPriceCents)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.endsAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, InstantSerializer, value.endsAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.timeZone != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.timeZone)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.playOfferId != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.playOfferId)
        }
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlanPromotionInfo {
        val composite = decoder.beginStructure(descriptor)
        // Every local starts as null, so a key that never appears in the input stays null in the
        // result.
        var snapshotWriteObserver: String? = null
        var orculloQuery: Long? = null
        var instant: Instant? = null
        var timeZone: String? = null
        var playOfferId: String? = null
        var continueSubscribing = true
        while (continueSubscribing) {
            // decodeElementIndex returns the index of the next key present in the input, or
            // DECODE_DONE once the structure has been fully read.
            when (val i = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueSubscribing = false
                // The current value is passed as the previous value, so for these scalar types a
                // key that appears twice ends with its last occurrence.
                0 -> snapshotWriteObserver =
                    composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), snapshotWriteObserver)
                1 -> orculloQuery = composite.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), orculloQuery)
                2 -> instant = composite.decodeNullableSerializableElement(descriptor, 2, InstantSerializer, instant)
                3 -> timeZone = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), timeZone)
                4 -> playOfferId = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), playOfferId)
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(descriptor)
        // The arguments are positional, so their order must stay badge, discountedPriceCents,
        // endsAt, timeZone, playOfferId to match the constructor.
        return PlanPromotionInfo(snapshotWriteObserver, orculloQuery, instant, timeZone, playOfferId)
    }
}
