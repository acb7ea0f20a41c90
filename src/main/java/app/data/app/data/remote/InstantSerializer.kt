/*
 * Converts Instant values, writing them as ISO-8601 text. Under JSON it reads either a quoted
 * ISO-8601 string or a bare number of epoch seconds, and other decoders must supply ISO-8601 text.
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
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant

object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    // Reads epoch seconds with an optional fractional part, e.g. "1700000000.25".
    fun parseEpochSeconds(raw: String): Instant {
        val seconds = BigDecimal(raw)
        // FLOOR keeps the fraction non-negative, so "-1.5" gives -2 whole seconds plus 500000000
        // nanos, which is -1.5 s.
        val wholeSeconds = seconds.setScale(0, RoundingMode.FLOOR)
        // Digits past nine decimals are dropped by longValue.
        val nanos = seconds.subtract(wholeSeconds).movePointRight(9).toLong()
        return Instant.ofEpochSecond(wholeSeconds.toLong(), nanos)
    }

    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Instant {
        val jsonDecoder = decoder as? JsonDecoder
        if (jsonDecoder == null) return Instant.parse(decoder.decodeString())
        val primitive = jsonDecoder.decodeJsonElement().jsonPrimitive
        if (primitive.isString) return Instant.parse(primitive.content)
        // A non-string primitive such as 1700000000 is taken as epoch seconds, and content that is
        // not a number makes BigDecimal throw.
        return parseEpochSeconds(primitive.content)
    }
}
