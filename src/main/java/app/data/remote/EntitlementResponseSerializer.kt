// The plugin's descriptor class is internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.remote

import app.offers.BillingPeriod
import app.offers.PaymentChannel
import app.offers.PlanType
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

/**
 * Handles EntitlementResponse as nine elements. plan, effectivePlan, status and cacheUntil
 * (indices 0, 1, 2 and 8) are required, and the five between them are optional and nullable. Each
 * index is shared by the descriptor, childSerializers, the decode branches and the encode calls,
 * so reordering one means reordering all.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object EntitlementResponseSerializer : GeneratedSerializer<EntitlementResponse> {
    /**
     * Elements take their index from addElement order, which puts cacheUntil last at 8 even though
     * it is required. Passing this lets the descriptor look up element descriptors through
     * childSerializers().
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.EntitlementResponse", this, 9).apply {
        addElement("plan", isOptional = false)
        addElement("effectivePlan", isOptional = false)
        addElement("status", isOptional = false)
        addElement("period", isOptional = true)
        addElement("channel", isOptional = true)
        addElement("trialEndsAt", isOptional = true)
        addElement("renewsAt", isOptional = true)
        addElement("graceUntil", isOptional = true)
        addElement("cacheUntil", isOptional = false)
    }

    /**
     * Entries 0 to 4 come from EntitlementResponse.childSerializers through .value, with 3 and 4
     * wrapped as nullable. The four Instant elements use InstantSerializer: nullable for
     * trialEndsAt, renewsAt and graceUntil, and plain for cacheUntil.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            serializer<PlanType>(),
            serializer<PlanType>(),
            EntitlementStatus.serializer(),
            serializer<BillingPeriod>().nullable,
            serializer<PaymentChannel>().nullable,
            InstantSerializer.nullable,
            InstantSerializer.nullable,
            InstantSerializer.nullable,
            InstantSerializer,
        )
    }

    /**
     * All locals start as null. Any element the input lacks stays null, and its bit stays clear in
     * the mask.
     */
    override fun deserialize(decoder: Decoder): EntitlementResponse {
        var plan: PlanType? = null
        var effectivePlan: PlanType? = null
        var status: EntitlementStatus? = null
        var period: BillingPeriod? = null
        var channel: PaymentChannel? = null
        var trialEndsAt: Instant? = null
        var renewsAt: Instant? = null
        var graceUntil: Instant? = null
        var cacheUntil: Instant? = null
        // One bit per decoded element.
        var seenFields = 0
        var doNext = true
        val composite = decoder.beginStructure(descriptor)
        // Elements are taken in the order the decoder yields them, so key order in the input is
        // free. An index outside 0..8 throws UnknownFieldException.
        while (doNext) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> doNext = false
                0 -> {
                    // previousValue is the current local, so a repeated key decodes again into the
                    // same variable and sets a bit that is already set.
                    plan = composite.decodeSerializableElement(descriptor, 0, serializer<PlanType>(), plan)
                    seenFields = seenFields or 0x1
                }
                1 -> {
                    effectivePlan = composite.decodeSerializableElement(descriptor, 1, serializer<PlanType>(), effectivePlan)
                    seenFields = seenFields or 0x2
                }
                2 -> {
                    status = composite.decodeSerializableElement(descriptor, 2, EntitlementStatus.serializer(), status)
                    seenFields = seenFields or 0x4
                }
                3 -> {
                    period = composite.decodeNullableSerializableElement(descriptor, 3, serializer<BillingPeriod>(), period)
                    seenFields = seenFields or 0x8
                }
                4 -> {
                    channel = composite.decodeNullableSerializableElement(descriptor, 4, serializer<PaymentChannel>(), channel)
                    seenFields = seenFields or 0x10
                }
                5 -> {
                    // An explicit null in the input for an optional timestamp decodes as null but
                    // still sets its bit; a missing key leaves the bit clear.
                    trialEndsAt = composite.decodeNullableSerializableElement(descriptor, 5, InstantSerializer, trialEndsAt)
                    seenFields = seenFields or 0x20
                }
                6 -> {
                    renewsAt = composite.decodeNullableSerializableElement(descriptor, 6, InstantSerializer, renewsAt)
                    seenFields = seenFields or 0x40
                }
                7 -> {
                    graceUntil = composite.decodeNullableSerializableElement(descriptor, 7, InstantSerializer, graceUntil)
                    seenFields = seenFields or 0x80
                }
                8 -> {
                    cacheUntil = composite.decodeSerializableElement(descriptor, 8, InstantSerializer, cacheUntil)
                    seenFields = seenFields or 0x100
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs after DECODE_DONE so the decoder finishes this structure before
        // returning.
        composite.endStructure(descriptor)
        // With only the four required elements present, the mask is 0x1 or 0x2 or 0x4 or 0x100,
        // which is 0x107. Adding renewsAt sets 0x40, giving 0x147.
        if ((seenFields and 0x107) != 0x107) throwMissingFieldException(seenFields, 0x107, descriptor)
        return EntitlementResponse(plan!!, effectivePlan!!, status!!, period, channel, trialEndsAt, renewsAt, graceUntil, cacheUntil!!,)
    }

    /**
     * Required elements 0, 1, 2 and 8 are always written. Optional ones are written only when they
     * are non-null or shouldEncodeElementDefault says the format wants defaults.
     */
    override fun serialize(encoder: Encoder, value: EntitlementResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, serializer<PlanType>(), value.plan)
        composite.encodeSerializableElement(descriptor, 1, serializer<PlanType>(), value.effectivePlan)
        composite.encodeSerializableElement(descriptor, 2, EntitlementStatus.serializer(), value.status)
        // period, channel and the three optional timestamps are left out entirely when null,
        // unless defaults are forced. In that mode the output carries no explicit null for them.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.period != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, serializer<BillingPeriod>(), value.period)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.channel != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, serializer<PaymentChannel>(), value.channel)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.trialEndsAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, InstantSerializer, value.trialEndsAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.renewsAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, InstantSerializer, value.renewsAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.graceUntil != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, InstantSerializer, value.graceUntil)
        }
        // cacheUntil is written last, after the optional elements, which keeps the index order.
        composite.encodeSerializableElement(descriptor, 8, InstantSerializer, value.cacheUntil)
        composite.endStructure(descriptor)
    }
}
