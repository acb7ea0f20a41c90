/*
 * Keeps timestamps as strings while also accepting non-string JSON input: string primitives pass
 * through unchanged, and other primitives go through InstantSerializer.parseDecimalInstant and are
 * stored as the toString text of the result.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

internal object IsoTimestampSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("IsoTimestamp", PrimitiveKind.STRING)

    // JSON strings are kept as they are; other primitives are converted through InstantSerializer.
    override fun deserialize(decoder: Decoder): String {
        val jsonDecoder = decoder as? JsonDecoder ?: return decoder.decodeString()
        val element = jsonDecoder.decodeJsonElement()
        val primitive = element?.jsonPrimitive ?: return decoder.decodeString()
        if (primitive.isString) return primitive.content
        return InstantSerializer.parseEpochSeconds(primitive.content).toString()
    }

    /**
     * Output is always a string, so a value that arrived as a number is sent back out in its
     * converted text form.
     */
    override fun serialize(encoder: Encoder, value: String) = encoder.encodeString(value)
}
