/*
 * Converts CachedModule to and from its serialized form by hand, in the shape a plugin-generated
 * serializer has. The descriptor fixes eight elements by index, and deserialize, serialize and
 * childSerializers must all keep that order. The two enum elements take their serializers from
 * CachedModule.childSerializers. Decoding records the elements it has seen in a bitmask, so
 * required ones can be checked and absent optional ones keep the constructor defaults. Encoding
 * leaves out optional elements that still hold their default.
 */
// The plugin's descriptor class and UnknownFieldException are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.modules

import app.offers.Availability
import app.offers.Platform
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
import kotlinx.serialization.json.JsonObject

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CachedModuleSerializer : GeneratedSerializer<CachedModule> {
    /**
     * The second argument of addElement marks an element optional, so only platform, version and
     * health must be present in the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.modules.CachedModule", this, 8).apply {
        addElement("platform", false)
        addElement("version", false)
        addElement("health", false)
        addElement("spec", true)
        addElement("keyId", true)
        addElement("beta", true)
        addElement("autoAvailable", true)
        addElement("autoNote", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val k = CachedModule.childSerializers
        // Entries follow descriptor order. Indexes 0 and 2 are the enum serializers, whose lazy
        // entries are non-null in CachedModule.childSerializers.
        return arrayOf(
            k[0]!!.value,
            String.serializer().nullable,
            k[2]!!.value,
            JsonObject.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): CachedModule {
        val d = decoder.beginStructure(descriptor)
        val k = CachedModule.childSerializers
        var platform: Platform? = null
        var version: String? = null
        var health: Availability? = null
        var spec: JsonObject? = null
        var keyId: String? = null
        // These starting values match the constructor defaults, so an absent beta decodes as false
        // and an absent autoAvailable as true.
        var beta = false
        var autoAvailable = true
        var autoNote: String? = null
        // One bit per decoded element index.
        var seen = 0
        var cont = true
        while (cont) {
            // -1 is the decoder's end-of-structure signal. Any other index outside 0 to 7 throws
            // UnknownFieldException.
            when (val element = d.decodeElementIndex(descriptor)) {
                -1 -> cont = false
                0 -> {
                    platform = d.decodeSerializableElement(descriptor, 0, k[0]!!.value as KSerializer<Platform>, platform)
                    seen = seen or 0x1
                }
                1 -> {
                    version = d.decodeNullableSerializableElement(descriptor, 1, String.serializer(), version)
                    seen = seen or 0x2
                }
                2 -> {
                    health = d.decodeSerializableElement(descriptor, 2, k[2]!!.value as KSerializer<Availability>, health)
                    seen = seen or 0x4
                }
                3 -> {
                    spec = d.decodeNullableSerializableElement(descriptor, 3, JsonObject.serializer(), spec)
                    seen = seen or 0x8
                }
                4 -> {
                    keyId = d.decodeNullableSerializableElement(descriptor, 4, String.serializer(), keyId)
                    seen = seen or 0x10
                }
                5 -> {
                    beta = d.decodeBooleanElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    autoAvailable = d.decodeBooleanElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    autoNote = d.decodeNullableSerializableElement(descriptor, 7, String.serializer(), autoNote)
                    seen = seen or 0x80
                }
                else -> throw UnknownFieldException(element)
            }
        }
        d.endStructure(descriptor)
        // platform, version and health are required.
        if (7 != (seen and 7)) {
            throwMissingFieldException(seen, 7, descriptor)
        }
        return CachedModule(
            platform = platform!!,
            version = version,
            health = health!!,
            spec = spec,
            keyId = keyId,
            beta = beta,
            autoAvailable = autoAvailable,
            autoNote = autoNote,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: CachedModule) {
        val e = encoder.beginStructure(descriptor)
        val k = CachedModule.childSerializers
        // The first three elements are always written, version even when it is null, which the
        // required check in deserialize expects.
        e.encodeSerializableElement(descriptor, 0, k[0]!!.value as KSerializer<Platform>, value.platform)
        e.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.version)
        e.encodeSerializableElement(descriptor, 2, k[2]!!.value as KSerializer<Availability>, value.health)
        // An optional element is written when the encoder asks for defaults or the value differs
        // from its default. For example, beta is written only when true and autoAvailable only
        // when false.
        if (e.shouldEncodeElementDefault(descriptor, 3) || value.spec != null)
            e.encodeNullableSerializableElement(descriptor, 3, JsonObject.serializer(), value.spec)
        if (e.shouldEncodeElementDefault(descriptor, 4) || value.keyId != null)
            e.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.keyId)
        if (e.shouldEncodeElementDefault(descriptor, 5) || value.beta)
            e.encodeBooleanElement(descriptor, 5, value.beta)
        if (e.shouldEncodeElementDefault(descriptor, 6) || !value.autoAvailable)
            e.encodeBooleanElement(descriptor, 6, value.autoAvailable)
        if (e.shouldEncodeElementDefault(descriptor, 7) || value.autoNote != null)
            e.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.autoNote)
        e.endStructure(descriptor)
    }
}
