/*
 * Writes and reads `StoredRuleResult` as a five-element structure, and through it the rule-results
 * JSON stored with each offer. `kind` and `status` must be present; `actual`, `limit` and `detail`
 * are optional and nullable. Reading tracks which elements arrived in a bit mask and rejects input
 * lacking either required one. Writing always emits the two required elements and leaves out null
 * optional ones unless the format asks for defaults.
 */
package app.history

import app.offers.CriterionStatus
import app.offers.RuleKind
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The unchecked casts are needed because `StoredRuleResult.childSerializers` holds untyped
 * serializers for `kind` and `status`.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object PendingEarningSerializer : GeneratedSerializer<StoredRuleResult> {
    /**
     * Element order defines the indices 0 to 4 used by `deserialize` and `serialize`; reordering
     * here without updating both would map values to the wrong fields.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.history.StoredRuleResult", this, 5
    ).apply {
        addElement("kind", isOptional = false)
        addElement("status", isOptional = false)
        addElement("actual", isOptional = true)
        addElement("limit", isOptional = true)
        addElement("detail", isOptional = true)
    }

    /**
     * The first two entries are read lazily through `.value` from `StoredRuleResult`; the rest are
     * nullable built-in serializers matching the optional elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StoredRuleResult.childSerializers[0].value,
            StoredRuleResult.childSerializers[1].value,
            Double.serializer().nullable,
            Double.serializer().nullable,
            String.serializer().nullable
        )

    /**
     * Loops over element indices until the decoder reports the end, then checks the required bits.
     */
    override fun deserialize(decoder: Decoder): StoredRuleResult {
        val input = decoder.beginStructure(descriptor)
        // Each element sets one bit: kind 1, status 2, actual 4, limit 8, detail 0x10.
        var seen = 0
        var kind: RuleKind? = null
        var status: CriterionStatus? = null
        var actual: Double? = null
        var limit: Double? = null
        var detail: String? = null
        val cachedSerializers = StoredRuleResult.childSerializers
        var reading = true
        while (reading) {
            // -1 signals that the structure has no more elements.
            val i = input.decodeElementIndex(descriptor)
            when (i) {
                -1 -> reading = false
                0 -> {
                    // The current value is passed as the previous value, so a repeated key is
                    // decoded again over what was already read.
                    kind = input.decodeSerializableElement(descriptor, 0, cachedSerializers[0].value as KSerializer<RuleKind>, kind)
                    seen = seen or 1
                }
                1 -> {
                    status = input.decodeSerializableElement(descriptor, 1, cachedSerializers[1].value as KSerializer<CriterionStatus>, status)
                    seen = seen or 2
                }
                2 -> {
                    // An explicit null stays null, and an absent key also leaves `actual` null.
                    actual = input.decodeNullableSerializableElement(descriptor, 2, Double.serializer(), actual)
                    seen = seen or 4
                }
                3 -> {
                    limit = input.decodeNullableSerializableElement(descriptor, 3, Double.serializer(), limit)
                    seen = seen or 8
                }
                4 -> {
                    detail = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), detail)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(i)
            }
        }
        // `endStructure` has to close the structure the loop read before the result is built.
        input.endStructure(descriptor)
        // kind and status are required elements
        if ((seen and 0b11) != 0b11) {
            // Example: input with only `kind` gives seen = 0b01, so 0b01 and 0b11 is not 0b11 and
            // this throws, naming `status` as missing.
            throwMissingFieldException(seen, 0b11, descriptor)
        }
        // Reached only when both required bits are set.
        return StoredRuleResult(kind!!, status!!, actual, limit, detail)
    }

    /**
     * Writes elements in descriptor order, with `kind` and `status` always written.
     */
    override fun serialize(encoder: Encoder, value: StoredRuleResult) {
        val output = encoder.beginStructure(descriptor)
        val cachedSerializers = StoredRuleResult.childSerializers
        output.encodeSerializableElement(descriptor, 0, cachedSerializers[0].value as KSerializer<RuleKind>, value.kind)
        output.encodeSerializableElement(descriptor, 1, cachedSerializers[1].value as KSerializer<CriterionStatus>, value.status)
        
        val actual = value.actual
        // With `actual` null and a format that skips defaults, the key is omitted; reading it back
        // leaves `actual` null, since the element is optional.
        if (output.shouldEncodeElementDefault(descriptor, 2) || actual != null) {
            output.encodeNullableSerializableElement(descriptor, 2, Double.serializer(), actual)
        }
        val limit = value.limit
        if (output.shouldEncodeElementDefault(descriptor, 3) || limit != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Double.serializer(), limit)
        }
        val detail = value.detail
        if (output.shouldEncodeElementDefault(descriptor, 4) || detail != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), detail)
        }
        output.endStructure(descriptor)
    }
}
