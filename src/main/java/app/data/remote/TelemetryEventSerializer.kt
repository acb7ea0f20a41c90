/*
 * Reads and writes a six-element event record whose indices 0–5 must line up across the
 * descriptor, the array from a(), the decode loop in b() and the writes in c(). Decoding collects
 * each element plus a bit mask of what arrived and hands both to the TelemetryEvent constructor.
 * Encoding always writes kind and occurredAt. The other four are written only when y() asks for
 * them or they differ from their defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import java.time.Instant
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

@OptIn(InternalSerializationApi::class)
object TelemetryEventSerializer : GeneratedSerializer<TelemetryEvent>
{
    // The flag is true exactly for the elements that c() may leave out: platform, both versions
    // and payload.
    override val descriptor : SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.zenrobex.app.data.remote.TelemetryEvent",
        this, 6).apply {
        addElement("kind", false)
        addElement("platform", true)
        addElement("moduleVersion", true)
        addElement("platformAppVersion", true)
        addElement("occurredAt", false)
        addElement("payload", true)
    }

    override fun childSerializers() : Array<KSerializer<*>>
    {
        val stringSerializer = StringSerializer
        return arrayOf(
            stringSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            InstantSerializer,
            JsonObjectSerializer
        )
    }

    override fun deserialize(decoder : Decoder) : TelemetryEvent
    {
        // seenMask records which elements were read.
        var seenMask = 0; var kind : String? = null; var platform : String? = null
        // Bit n is set when element n is read, so an input with only kind and occurredAt gives
        // 0x11.
        var moduleVersion : String? = null; var platformAppVersion : String? = null; var occurredAt : Instant? = null; var payload : JsonObject? = null

        val composite = decoder.beginStructure(descriptor); var reading = true
        while (reading)
        {
            // -1 ends the loop; an index outside 0–5 throws v6.e_2 instead of being skipped.
            when (val index = composite.decodeElementIndex(descriptor))
            {
                -1 -> reading = false
                0 -> { kind = composite.decodeStringElement(descriptor, 0); seenMask = seenMask or 0x1 }
                1 -> { platform = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, platform) as String?; seenMask = seenMask or 0x2 }
                2 -> { moduleVersion = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, moduleVersion) as String?; seenMask = seenMask or 0x4 }
                3 -> { platformAppVersion = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, platformAppVersion) as String?; seenMask = seenMask or 0x8 }
                4 -> { occurredAt = composite.decodeSerializableElement(descriptor, 4, InstantSerializer, occurredAt) as Instant?; seenMask = seenMask or 0x10 }
                5 -> { payload = composite.decodeSerializableElement(descriptor, 5, JsonObjectSerializer, payload) as JsonObject?; seenMask = seenMask or 0x20 }
                else -> throw UnknownFieldException(index)
            }
        }
        // Called once after the loop to close the composite decoder.
        composite.endStructure(descriptor)
        if ((seenMask and 0x11) != 0x11) throwMissingFieldException(seenMask, 0x11, descriptor)
        return TelemetryEvent(kind!!, platform, moduleVersion, platformAppVersion, occurredAt!!, payload ?: JsonObject(emptyMap()))
    }

    override fun serialize(encoder : Encoder, value : TelemetryEvent)
    {
        val event = value as TelemetryEvent
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, event.kind)
        // y() is asked once per optional element, in element order, before deciding whether to
        // write it.
        val encodePlatform = output.shouldEncodeElementDefault(descriptor, 1)
        val platform = event.platform
        if (encodePlatform || platform != null)
        {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, platform)
        }
        val encodeModuleVersion = output.shouldEncodeElementDefault(descriptor, 2)
        val moduleVersion = event.moduleVersion
        if (encodeModuleVersion || moduleVersion != null)
        {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, moduleVersion)
        }
        val encodeAppVersion = output.shouldEncodeElementDefault(descriptor, 3)
        val platformAppVersion = event.platformAppVersion
        if (encodeAppVersion || platformAppVersion != null)
        {
            output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, platformAppVersion)
        }
        // occurredAt is required, so it is written with no check.
        output.encodeSerializableElement(descriptor, 4, InstantSerializer, event.occurredAt)
        val encodePayload = output.shouldEncodeElementDefault(descriptor, 5)
        val payload = event.payload
        // An empty payload is the default and is skipped.
        if (encodePayload || payload != JsonObject(emptyMap()))
        {
            output.encodeSerializableElement(descriptor, 5, JsonObjectSerializer, payload)
        }
        output.endStructure(descriptor)
    }
}
