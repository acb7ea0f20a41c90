/*
 * Converts PlanResponse to and from a kotlinx.serialization structure of nine elements. The first
 * five (plan, period, price in cents, currency and trial days) are required, and the rest are
 * optional extras. Plan and period use the lazy serializers from PlanResponse.childSerializers.
 * Number, string and flag elements use the primitive encode and decode calls, and the promotion
 * uses PlanPromotionResponseSerializer. Decoding tracks seen elements in a bit mask checked against 0x1F.
 * Encoding always writes the required five and writes each optional element only when it differs
 * from its default or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import app.offers.BillingPeriod
import app.offers.PlanType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PlanResponseSerializer: GeneratedSerializer<PlanResponse> {
    /**
     * The order of this array fixes element indices 0 to 8. The descriptor, the decode branches
     * and the encode calls all depend on it.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = PlanResponse.childSerializers
        return arrayOf(
            lazySerializers[0].value,
            lazySerializers[1].value,
            Long.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer().nullable,
            PlanPromotionResponseSerializer.nullable,
            Long.serializer().nullable,
            Boolean.serializer()
        )
    }
    /**
     * Only the last four entries are optional. playProductId, promotion and weeklyPriceCents
     * default to null, and showCurrency defaults to false, which matches the starting values in
     * deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.zenrobex.app.data.remote.PlanResponse") {
        val children = childSerializers()
        element("plan", children[0].descriptor, isOptional = false)
        element("period", children[1].descriptor, isOptional = false)
        element("priceCents", children[2].descriptor, isOptional = false)
        element("currency", children[3].descriptor, isOptional = false)
        element("trialDays", children[4].descriptor, isOptional = false)
        element("playProductId", children[5].descriptor, isOptional = true)
        element("promotion", children[6].descriptor, isOptional = true)
        element("weeklyPriceCents", children[7].descriptor, isOptional = true)
        element("showCurrency", children[8].descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): PlanResponse {
        val desc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(desc)
        val lazySerializers = PlanResponse.childSerializers
        // Decode each property by index, remembering which ones were seen.
        var seen = 0
        var p0: Any? = null
        var p1: Any? = null
        // p2 and p4 start at 0 only as placeholders, because the mask check rejects input without
        // them. p8 = false, by contrast, is the real value of showCurrency when it is absent.
        var p2 = 0L
        var p3: Any? = null
        var p4 = 0
        var p5: Any? = null
        var p6: Any? = null
        var p7: Any? = null
        var p8 = false
        var done = false
        while (!done) {
            val idx = input.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.Companion.DECODE_DONE -> done = true
                0 -> {
                    p0 = input.decodeSerializableElement(desc, 0, lazySerializers[0].value, p0)
                    seen = seen or 0x1
                }
                1 -> {
                    p1 = input.decodeSerializableElement(desc, 1, lazySerializers[1].value, p1)
                    seen = seen or 0x2
                }
                2 -> {
                    // The price, currency, trial days and showCurrency use non-nullable primitive
                    // decoders, so these elements are read as plain values and never as null.
                    p2 = input.decodeLongElement(desc, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    p3 = input.decodeStringElement(desc, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    p4 = input.decodeIntElement(desc, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    p5 = input.decodeNullableSerializableElement(desc, 5, String.serializer(), p5)
                    seen = seen or 0x20
                }
                6 -> {
                    p6 = input.decodeNullableSerializableElement(desc, 6, PlanPromotionResponseSerializer, p6)
                    seen = seen or 0x40
                }
                7 -> {
                    p7 = input.decodeNullableSerializableElement(desc, 7, Long.serializer(), p7)
                    seen = seen or 0x80
                }
                8 -> {
                    p8 = input.decodeBooleanElement(desc, 8)
                    seen = seen or 0x100
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(desc)
        // The first five elements are required.
        if ((seen and 0x1F) != 0x1F) throwMissingFieldException(seen, 0x1F, desc)
        // Unchecked casts are sound for the required slots because the mask check has already
        // passed. The nullable slots keep null when their element was absent.
        return PlanResponse(
            plan = p0 as PlanType,
            period = p1 as BillingPeriod,
            priceCents = p2,
            currency = p3 as String,
            trialDays = p4,
            playProductId = p5 as String?,
            promotion = p6 as PlanPromotionResponse?,
            weeklyPriceCents = p7 as Long?,
            showCurrency = p8
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: PlanResponse) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        val lazySerializers = PlanResponse.childSerializers
        // The required five are written unconditionally and in index order, so output always
        // carries them.
        output.encodeSerializableElement(desc, 0, lazySerializers[0].value as KSerializer<PlanType>, value.plan)
        output.encodeSerializableElement(desc, 1, lazySerializers[1].value as KSerializer<BillingPeriod>, value.period)
        output.encodeLongElement(desc, 2, value.priceCents)
        output.encodeStringElement(desc, 3, value.currency)
        output.encodeIntElement(desc, 4, value.trialDays)
        // Each nullable optional is skipped when null unless the format encodes defaults. For
        // example, promotion = null with defaults off leaves index 6 out.
        if (output.shouldEncodeElementDefault(desc, 5) || value.playProductId != null) {
            output.encodeNullableSerializableElement(desc, 5, String.serializer(), value.playProductId)
        }
        if (output.shouldEncodeElementDefault(desc, 6) || value.promotion != null) {
            output.encodeNullableSerializableElement(desc, 6, PlanPromotionResponseSerializer, value.promotion)
        }
        if (output.shouldEncodeElementDefault(desc, 7) || value.weeklyPriceCents != null) {
            output.encodeNullableSerializableElement(desc, 7, Long.serializer(), value.weeklyPriceCents)
        }
        // showCurrency is written only when true or when defaults are forced. A false value is
        // omitted, and decoding restores it as false.
        if (output.shouldEncodeElementDefault(desc, 8) || value.showCurrency) {
            output.encodeBooleanElement(desc, 8, value.showCurrency)
        }
        output.endStructure(desc)
    }
}
