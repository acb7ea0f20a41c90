/*
 * Encodes and decodes PlanPromotionResponse over five optional elements whose indices match the
 * constructor order. Because every element is optional and nullable, decoding keeps no
 * required-field mask, and anything absent stays null. Encoding writes a field only when it is
 * non-null or when the encoder asks for defaults. endsAt goes through InstantSerializer in both
 * directions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import java.time.Instant

@OptIn(InternalSerializationApi::class)
internal object PlanPromotionResponseSerializer : GeneratedSerializer<PlanPromotionResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.PlanPromotionResponse",
        PlanPromotionResponseSerializer,
        5
    ).also {
        it.addElement("badge", true)
        it.addElement("discountedPriceCents", true)
        it.addElement("endsAt", true)
        it.addElement("timeZone", true)
        it.addElement("playOfferId", true)
    }

    /**
     * Element serializers are listed in descriptor order. Each is made nullable so that an
     * explicit null in the input decodes the same way as a missing key.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Long.serializer().nullable,
        InstantSerializer.nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): PlanPromotionResponse {
        val descriptor2 = descriptor
        val c = decoder.beginStructure(descriptor2)
        var str: String? = null; var discounted: Long? = null; var endsAt: Instant? = null
        var tz: String? = null; var playOfferId: String? = null
        var z = true
        while (z) {
            // Indices follow the addElement order in the descriptor, so reordering there changes
            // which local variable each key fills. Any index outside 0 to 4 throws
            // UnknownFieldException.
            when (val idx = c.decodeElementIndex(descriptor2)) {
                DECODE_DONE -> z = false
                0 -> str = c.decodeNullableSerializableElement(descriptor2, 0, String.serializer(), str)
                1 -> discounted = c.decodeNullableSerializableElement(descriptor2, 1, Long.serializer(), discounted)
                2 -> endsAt = c.decodeNullableSerializableElement(descriptor2, 2, InstantSerializer, endsAt)
                3 -> tz = c.decodeNullableSerializableElement(descriptor2, 3, String.serializer(), tz)
                4 -> playOfferId = c.decodeNullableSerializableElement(descriptor2, 4, String.serializer(), playOfferId)
                else -> throw UnknownFieldException(idx)
            }
        }
        c.endStructure(descriptor2)
        // Arguments are positional and must stay in constructor order: badge, discounted price,
        // end time, time zone, offer id.
        return PlanPromotionResponse(str, discounted, endsAt, tz, playOfferId)
    }

    override fun serialize(encoder: Encoder, value: PlanPromotionResponse) {
        val d = descriptor
        val c = encoder.beginStructure(d)
        // Example: without encodeDefaults, a response whose only set field is discountedPriceCents
        // = 499 writes just that key. The null fields are skipped because null is each field's
        // default.
        if (c.shouldEncodeElementDefault(d, 0) || value.badge != null) c.encodeNullableSerializableElement(d, 0, String.serializer(), value.badge)
        if (c.shouldEncodeElementDefault(d, 1) || value.discountedPriceCents != null) c.encodeNullableSerializableElement(d, 1, Long.serializer(), value.discountedPriceCents)
        if (c.shouldEncodeElementDefault(d, 2) || value.endsAt != null) c.encodeNullableSerializableElement(d, 2, InstantSerializer, value.endsAt)
        if (c.shouldEncodeElementDefault(d, 3) || value.timeZone != null) c.encodeNullableSerializableElement(d, 3, String.serializer(), value.timeZone)
        if (c.shouldEncodeElementDefault(d, 4) || value.playOfferId != null) c.encodeNullableSerializableElement(d, 4, String.serializer(), value.playOfferId)
        c.endStructure(d)
    }
}
