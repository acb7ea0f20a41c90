/*
 * Reads and writes a ScreenCaseRequest as an eighteen-element structure, and descriptor,
 * childSerializers, deserialize and serialize all use the same element indices 0 to 17. Decoding
 * takes elements in whatever order the format gives them, stores each in a local variable, and
 * records in a bit mask which ones arrived. It then hands the values and the mask to the
 * ScreenCaseRequest constructor. Encoding always writes the five non-optional elements and skips
 * optional ones that hold their default, unless the format asks for defaults. Adding or reordering
 * a field means changing all four members together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonElement
import java.time.Instant

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object ScreenCaseRequestSerializer : GeneratedSerializer<ScreenCaseRequest> {
    /**
     * The count 18 must equal the number of addElement calls, and each call's position is the
     * index the other members use. The boolean marks whether the element may be absent from input,
     * so platform, moduleVersion, kind, capturedAt and screen must be present.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.ScreenCaseRequest", this, 18).also {
        it.addElement("platform", false)
        it.addElement("moduleVersion", false)
        it.addElement("appVersion", true)
        it.addElement("platformAppVersion", true)
        it.addElement("androidVersion", true)
        it.addElement("deviceModel", true)
        it.addElement("locale", true)
        it.addElement("installId", true)
        it.addElement("kind", false)
        it.addElement("missingFields", true)
        it.addElement("action", true)
        it.addElement("step", true)
        it.addElement("extractedValues", true)
        it.addElement("driverComment", true)
        it.addElement("driverExpected", true)
        it.addElement("capturedAt", false)
        it.addElement("screen", false)
        it.addElement("improvementConsent", true)
    }

    /**
     * Position n here must describe element n of the descriptor. The collection serializers at 9,
     * 12 and 14 are looked up in ScreenCaseRequest.serializers by that same index. Only 14 is
     * wrapped as nullable, because driverExpected may be null while missingFields and
     * extractedValues may not.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(),
        String.serializer().nullable, String.serializer().nullable,
        String.serializer().nullable, String.serializer().nullable,
        String.serializer().nullable, String.serializer().nullable,
        String.serializer(), ScreenCaseRequest.serializers[9]!!.value, String.serializer().nullable, Int.serializer().nullable,
        ScreenCaseRequest.serializers[12]!!.value, String.serializer().nullable, (ScreenCaseRequest.serializers[14]!!.value as KSerializer<Map<String, JsonElement>>).nullable, InstantSerializer,
        RequestTreeSerializer, Boolean.serializer(),
    )

    /**
     * Each variable starts as null, or false for improvementConsent, so an element that never
     * appears keeps that value until the constructor decides what its absence means.
     */
    override fun deserialize(decoder: Decoder): ScreenCaseRequest = decoder.decodeStructure(descriptor) {
        var platform: String? = null
        var moduleVersion: String? = null
        var appVersion: String? = null
        var platformAppVersion: String? = null
        var androidVersion: String? = null
        var deviceModel: String? = null
        var locale: String? = null
        var installId: String? = null
        var kind: String? = null
        var missingFields: List<String>? = null
        var action: String? = null
        var step: Int? = null
        var extractedValues: Map<String, JsonElement>? = null
        var driverComment: String? = null
        var driverExpected: Map<String, JsonElement>? = null
        var capturedAt: Instant? = null
        var screen: RequestTree? = null
        var improvementConsent = false
        // Bit n is set once element n has been read.
        var mask0 = 0
        // Loops until the decoder reports DECODE_DONE, so elements may arrive in any order; an
        // index outside 0 to 17 raises UnknownFieldException.
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { platform = decodeStringElement(descriptor, index); mask0 = mask0 or 0x00000001 }
                1 -> { moduleVersion = decodeStringElement(descriptor, index); mask0 = mask0 or 0x00000002 }
                // The current value is passed as the old value, so when a key is repeated the
                // decoder sees the earlier read and the variable ends up holding the later one.
                2 -> { appVersion = decodeNullableSerializableElement(descriptor, index, String.serializer(), appVersion); mask0 = mask0 or 0x00000004 }
                3 -> { platformAppVersion = decodeNullableSerializableElement(descriptor, index, String.serializer(), platformAppVersion); mask0 = mask0 or 0x00000008 }
                4 -> { androidVersion = decodeNullableSerializableElement(descriptor, index, String.serializer(), androidVersion); mask0 = mask0 or 0x00000010 }
                5 -> { deviceModel = decodeNullableSerializableElement(descriptor, index, String.serializer(), deviceModel); mask0 = mask0 or 0x00000020 }
                6 -> { locale = decodeNullableSerializableElement(descriptor, index, String.serializer(), locale); mask0 = mask0 or 0x00000040 }
                7 -> { installId = decodeNullableSerializableElement(descriptor, index, String.serializer(), installId); mask0 = mask0 or 0x00000080 }
                8 -> { kind = decodeStringElement(descriptor, index); mask0 = mask0 or 0x00000100 }
                // Unlike the nullable elements, missingFields and extractedValues go through their
                // plain serializers, so these variables are only ever set to a real list or map.
                9 -> { missingFields = decodeSerializableElement(descriptor, index, ScreenCaseRequest.serializers[9]!!.value as KSerializer<List<String>>, missingFields); mask0 = mask0 or 0x00000200 }
                10 -> { action = decodeNullableSerializableElement(descriptor, index, String.serializer(), action); mask0 = mask0 or 0x00000400 }
                11 -> { step = decodeNullableSerializableElement(descriptor, index, Int.serializer(), step); mask0 = mask0 or 0x00000800 }
                12 -> { extractedValues = decodeSerializableElement(descriptor, index, ScreenCaseRequest.serializers[12]!!.value as KSerializer<Map<String, JsonElement>>, extractedValues); mask0 = mask0 or 0x00001000 }
                13 -> { driverComment = decodeNullableSerializableElement(descriptor, index, String.serializer(), driverComment); mask0 = mask0 or 0x00002000 }
                // driverExpected uses the nullable path, so an explicit null is kept as null.
                14 -> { driverExpected = decodeNullableSerializableElement(descriptor, index, ScreenCaseRequest.serializers[14]!!.value as KSerializer<Map<String, JsonElement>>, driverExpected); mask0 = mask0 or 0x00004000 }
                15 -> { capturedAt = decodeSerializableElement(descriptor, index, InstantSerializer, capturedAt); mask0 = mask0 or 0x00008000 }
                16 -> { screen = decodeSerializableElement(descriptor, index, RequestTreeSerializer, screen); mask0 = mask0 or 0x00010000 }
                // The false start value is replaced only when the key is present.
                17 -> { improvementConsent = decodeBooleanElement(descriptor, index); mask0 = mask0 or 0x00020000 }
                else -> throw UnknownFieldException(index)
            }
        }
        // The mask goes in first so the constructor can tell read elements from absent ones. The
        // non-optional elements are bits 0, 1, 8, 15 and 16, which together make 0x18103; fully
        // populated input gives 0x3FFFF.
        if ((mask0 and 0x18103) != 0x18103) throwMissingFieldException(mask0, 0x18103, descriptor)
        ScreenCaseRequest(
            platform!!, moduleVersion!!, appVersion,
            platformAppVersion, androidVersion, deviceModel, locale,
            installId, kind!!, missingFields ?: emptyList(), action,
            step, extractedValues ?: emptyMap(), driverComment, driverExpected,
            capturedAt!!, screen!!, improvementConsent,
        )
    }

    /**
     * Writes elements in index order. Required ones are written unconditionally; optional ones are
     * written only when shouldEncodeElementDefault asks for defaults or the value differs from its
     * default.
     */
    override fun serialize(encoder: Encoder, value: ScreenCaseRequest) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.platform)
        encodeStringElement(descriptor, 1, value.moduleVersion)
        // When defaults are not encoded, a null appVersion is left out entirely rather than
        // written as null. Elements 3 to 7, 10, 11, 13 and 14 follow the same pattern.
        if (shouldEncodeElementDefault(descriptor, 2) || value.appVersion != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.appVersion)
        if (shouldEncodeElementDefault(descriptor, 3) || value.platformAppVersion != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.platformAppVersion)
        if (shouldEncodeElementDefault(descriptor, 4) || value.androidVersion != null) encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.androidVersion)
        if (shouldEncodeElementDefault(descriptor, 5) || value.deviceModel != null) encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.deviceModel)
        if (shouldEncodeElementDefault(descriptor, 6) || value.locale != null) encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.locale)
        if (shouldEncodeElementDefault(descriptor, 7) || value.installId != null) encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.installId)
        encodeStringElement(descriptor, 8, value.kind)
        // The comparison is structural list equality, so any empty list counts as the default and
        // is omitted, while listOf("a") is written.
        if (shouldEncodeElementDefault(descriptor, 9) || value.missingFields != emptyList<String>()) encodeSerializableElement(descriptor, 9, ScreenCaseRequest.serializers[9]!!.value as KSerializer<List<String>>, value.missingFields)
        if (shouldEncodeElementDefault(descriptor, 10) || value.action != null) encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.action)
        if (shouldEncodeElementDefault(descriptor, 11) || value.step != null) encodeNullableSerializableElement(descriptor, 11, Int.serializer(), value.step)
        // Same structural test for the map: an empty extractedValues is omitted and a map with one
        // entry is written.
        if (shouldEncodeElementDefault(descriptor, 12) || value.extractedValues != emptyMap<String, JsonElement>()) encodeSerializableElement(descriptor, 12, ScreenCaseRequest.serializers[12]!!.value as KSerializer<Map<String, JsonElement>>, value.extractedValues)
        if (shouldEncodeElementDefault(descriptor, 13) || value.driverComment != null) encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.driverComment)
        if (shouldEncodeElementDefault(descriptor, 14) || value.driverExpected != null) encodeNullableSerializableElement(descriptor, 14, ScreenCaseRequest.serializers[14]!!.value as KSerializer<Map<String, JsonElement>>, value.driverExpected)
        encodeSerializableElement(descriptor, 15, InstantSerializer, value.capturedAt)
        encodeSerializableElement(descriptor, 16, RequestTreeSerializer, value.screen)
        // improvementConsent is written only when true unless defaults are requested, so readers
        // must treat a missing value as false.
        if (shouldEncodeElementDefault(descriptor, 17) || value.improvementConsent != false) encodeBooleanElement(descriptor, 17, value.improvementConsent)
    }
}
