/*
 * Converts CheckoutRequest to and from a kotlinx.serialization structure made of a plan, a billing
 * period and two optional strings. The plan and period serializers come from the lazy slots in
 * CheckoutRequest.childSerializers and are used by the descriptor, decoding and encoding alike.
 * The two strings use the built-in String serializer. Decoding records each element it sees in a
 * bit mask and rejects input that lacks plan or period. Encoding always writes those two and
 * writes the strings only when they are set or the format wants defaults.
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
object CheckoutRequestSerializer: GeneratedSerializer<CheckoutRequest> {
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = CheckoutRequest.childSerializers
        // Reading .value forces the lazy serializers. The descriptor calls this function while it
        // is initialised, so they are built as soon as this object is first used.
        return arrayOf(lazySerializers[0].value, lazySerializers[1].value, String.serializer().nullable, String.serializer().nullable)
    }
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.zenrobex.app.data.remote.CheckoutRequest") {
        val children = childSerializers()
        // These indices must match those used in deserialize and serialize. The two required
        // entries here agree with the 0x3 mask checked after decoding.
        element("plan", children[0].descriptor, isOptional = false)
        element("period", children[1].descriptor, isOptional = false)
        element("returnTo", children[2].descriptor, isOptional = true)
        element("appPackage", children[3].descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): CheckoutRequest {
        val desc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(desc)
        val lazySerializers = CheckoutRequest.childSerializers
        // Decode each property by index, remembering which ones were seen.
        var seen = 0
        var p0: Any? = null
        var p1: Any? = null
        var p2: Any? = null
        var p3: Any? = null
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
                    p2 = input.decodeNullableSerializableElement(desc, 2, String.serializer(), p2)
                    seen = seen or 0x4
                }
                3 -> {
                    p3 = input.decodeNullableSerializableElement(desc, 3, String.serializer(), p3)
                    seen = seen or 0x8
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(desc)
        // "plan" and "period" are required.
        if ((seen and 0x3) != 0x3) throwMissingFieldException(seen, 0x3, desc)
        // The casts of p0 and p1 run only after the mask check, so they never meet the null
        // starting values. An absent returnTo or appPackage stays null.
        return CheckoutRequest(plan = p0 as PlanType, period = p1 as BillingPeriod, returnTo = p2 as String?, appPackage = p3 as String?)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: CheckoutRequest) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        val lazySerializers = CheckoutRequest.childSerializers
        // The lazy slots are typed KSerializer<*>, so they are cast to the element type before
        // they can take value.plan and value.period.
        output.encodeSerializableElement(desc, 0, lazySerializers[0].value as KSerializer<PlanType>, value.plan)
        output.encodeSerializableElement(desc, 1, lazySerializers[1].value as KSerializer<BillingPeriod>, value.period)
        // Optional strings are written only when non-null or when the format encodes defaults. For
        // example, returnTo = null with default encoding off emits nothing for index 2.
        if (output.shouldEncodeElementDefault(desc, 2) || value.returnTo != null) {
            output.encodeNullableSerializableElement(desc, 2, String.serializer(), value.returnTo)
        }
        if (output.shouldEncodeElementDefault(desc, 3) || value.appPackage != null) {
            output.encodeNullableSerializableElement(desc, 3, String.serializer(), value.appPackage)
        }
        output.endStructure(desc)
    }
}
