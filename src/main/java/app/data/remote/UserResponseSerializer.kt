/*
 * Converts UserResponse to and from a kotlinx.serialization structure of fourteen elements. Only
 * id, email and locale are required; the rest are optional with null or fixed defaults. Enum-like
 * and nested values use lazy serializers from UserResponse.childSerializers or the shared
 * InstantSerializer and SupportPrefsDtoSerializer, while plain strings and the flag use primitive
 * calls. Decoding starts each optional slot at the same default that serialize compares against.
 * Because of this, a field left at its default is dropped on encoding and comes back unchanged on
 * decoding. A seen mask checked against 0xB rejects input that lacks a required element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import app.offers.Country
import app.offers.CountryStatus
import app.offers.DistanceUnit
import java.time.Instant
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
object UserResponseSerializer: GeneratedSerializer<UserResponse> {
    /**
     * The nullable extension needs a serializer of a non-null type, so the star-projected lazy
     * serializers for workerProfile and distanceUnit are cast to KSerializer<Any> before wrapping.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = UserResponse.childSerializers
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            String.serializer(),
            (lazySerializers[4].value as KSerializer<Any>).nullable,
            lazySerializers[5].value,
            (lazySerializers[6].value as KSerializer<Any>).nullable,
            Boolean.serializer(),
            SupportPrefsDtoSerializer.nullable,
            String.serializer().nullable,
            InstantSerializer.nullable,
            lazySerializers[11].value,
            InstantSerializer.nullable,
            String.serializer()
        )
    }
    /**
     * Index order here must match childSerializers, the decode branches and the encode calls.
     * Moving an entry would pair names with the wrong serializers.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.zenrobex.app.data.remote.UserResponse") {
        val children = childSerializers()
        element("id", children[0].descriptor, isOptional = false)
        element("email", children[1].descriptor, isOptional = false)
        element("name", children[2].descriptor, isOptional = true)
        element("locale", children[3].descriptor, isOptional = false)
        element("workerProfile", children[4].descriptor, isOptional = true)
        element("country", children[5].descriptor, isOptional = true)
        element("distanceUnit", children[6].descriptor, isOptional = true)
        element("distanceUnitChosen", children[7].descriptor, isOptional = true)
        element("supportPrefs", children[8].descriptor, isOptional = true)
        element("phone", children[9].descriptor, isOptional = true)
        element("createdAt", children[10].descriptor, isOptional = true)
        element("countryStatus", children[11].descriptor, isOptional = true)
        element("nextCountryChangeAt", children[12].descriptor, isOptional = true)
        element("legalPolicyId", children[13].descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): UserResponse {
        val desc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(desc)
        val lazySerializers = UserResponse.childSerializers
        // Decode each property by index, remembering which ones were seen.
        // Optional elements start out with their default values.
        var seen = 0
        // The required slots start as null. They are only cast after the 0xB mask check has
        // confirmed they were decoded.
        var p0: Any? = null
        var p1: Any? = null
        var p2: Any? = null
        var p3: Any? = null
        var p4: Any? = null
        // country and countryStatus start at the same defaults that serialize compares against.
        // legalPolicyId likewise starts at the string literal shown, so a dropped default decodes
        // back to the same value.
        var p5: Any? = Country.DEFAULT
        var p6: Any? = null
        // distanceUnitChosen is false when absent, matching serialize, which omits it when false.
        var p7 = false
        var p8: Any? = null
        var p9: Any? = null
        var p10: Any? = null
        var p11: Any? = CountryStatus.OPEN
        var p12: Any? = null
        var p13: Any? = "law25"
        var done = false
        while (!done) {
            val idx = input.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.Companion.DECODE_DONE -> done = true
                0 -> {
                    p0 = input.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    p1 = input.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    p2 = input.decodeNullableSerializableElement(desc, 2, String.serializer(), p2)
                    seen = seen or 0x4
                }
                3 -> {
                    p3 = input.decodeStringElement(desc, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    // The nullable decode handles null itself, so the plain lazy serializer for
                    // workerProfile is passed rather than a nullable wrapper.
                    p4 = input.decodeNullableSerializableElement(desc, 4, lazySerializers[4].value, p4)
                    seen = seen or 0x10
                }
                5 -> {
                    // country is non-nullable even though optional, so it uses
                    // decodeSerializableElement with the default as the previous value.
                    p5 = input.decodeSerializableElement(desc, 5, lazySerializers[5].value, p5)
                    seen = seen or 0x20
                }
                6 -> {
                    p6 = input.decodeNullableSerializableElement(desc, 6, lazySerializers[6].value, p6)
                    seen = seen or 0x40
                }
                7 -> {
                    p7 = input.decodeBooleanElement(desc, 7)
                    seen = seen or 0x80
                }
                8 -> {
                    p8 = input.decodeNullableSerializableElement(desc, 8, SupportPrefsDtoSerializer, p8)
                    seen = seen or 0x100
                }
                9 -> {
                    p9 = input.decodeNullableSerializableElement(desc, 9, String.serializer(), p9)
                    seen = seen or 0x200
                }
                10 -> {
                    p10 = input.decodeNullableSerializableElement(desc, 10, InstantSerializer, p10)
                    seen = seen or 0x400
                }
                11 -> {
                    p11 = input.decodeSerializableElement(desc, 11, lazySerializers[11].value, p11)
                    seen = seen or 0x800
                }
                12 -> {
                    p12 = input.decodeNullableSerializableElement(desc, 12, InstantSerializer, p12)
                    seen = seen or 0x1000
                }
                13 -> {
                    // legalPolicyId is read with the non-nullable string decoder, so only a string
                    // value can replace the default literal.
                    p13 = input.decodeStringElement(desc, 13)
                    seen = seen or 0x2000
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(desc)
        // "id", "email" and "locale" are required.
        if ((seen and 0xB) != 0xB) throwMissingFieldException(seen, 0xB, desc)
        return UserResponse(
            id = p0 as String,
            email = p1 as String,
            name = p2 as String?,
            locale = p3 as String,
            workerProfile = p4 as ApiWorkerProfile?,
            country = p5 as Country,
            distanceUnit = p6 as DistanceUnit?,
            distanceUnitChosen = p7,
            supportPrefs = p8 as SupportPrefsDto?,
            phone = p9 as String?,
            createdAt = p10 as Instant?,
            countryStatus = p11 as CountryStatus,
            nextCountryChangeAt = p12 as Instant?,
            legalPolicyId = p13 as String
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: UserResponse) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.id)
        output.encodeStringElement(desc, 1, value.email)
        if (output.shouldEncodeElementDefault(desc, 2) || value.name != null) {
            output.encodeNullableSerializableElement(desc, 2, String.serializer(), value.name)
        }
        output.encodeStringElement(desc, 3, value.locale)
        // Lazy slots 4, 5, 6 and 11 are cast to their element types before use. The remaining
        // elements use serializers named directly.
        val lazySerializers = UserResponse.childSerializers
        if (output.shouldEncodeElementDefault(desc, 4) || value.workerProfile != null) {
            output.encodeNullableSerializableElement(desc, 4, lazySerializers[4].value as KSerializer<ApiWorkerProfile>, value.workerProfile)
        }
        // country is skipped when it equals Country.DEFAULT unless defaults are forced. Decoding
        // fills the same default back in.
        if (output.shouldEncodeElementDefault(desc, 5) || value.country != Country.DEFAULT) {
            output.encodeSerializableElement(desc, 5, lazySerializers[5].value as KSerializer<Country>, value.country)
        }
        if (output.shouldEncodeElementDefault(desc, 6) || value.distanceUnit != null) {
            output.encodeNullableSerializableElement(desc, 6, lazySerializers[6].value as KSerializer<DistanceUnit>, value.distanceUnit)
        }
        if (output.shouldEncodeElementDefault(desc, 7) || value.distanceUnitChosen) {
            output.encodeBooleanElement(desc, 7, value.distanceUnitChosen)
        }
        if (output.shouldEncodeElementDefault(desc, 8) || value.supportPrefs != null) {
            output.encodeNullableSerializableElement(desc, 8, SupportPrefsDtoSerializer, value.supportPrefs)
        }
        if (output.shouldEncodeElementDefault(desc, 9) || value.phone != null) {
            output.encodeNullableSerializableElement(desc, 9, String.serializer(), value.phone)
        }
        if (output.shouldEncodeElementDefault(desc, 10) || value.createdAt != null) {
            output.encodeNullableSerializableElement(desc, 10, InstantSerializer, value.createdAt)
        }
        // countryStatus follows the same rule, being omitted when it equals CountryStatus.OPEN,
        // the starting value in deserialize.
        if (output.shouldEncodeElementDefault(desc, 11) || value.countryStatus != CountryStatus.OPEN) {
            output.encodeSerializableElement(desc, 11, lazySerializers[11].value as KSerializer<CountryStatus>, value.countryStatus)
        }
        if (output.shouldEncodeElementDefault(desc, 12) || value.nextCountryChangeAt != null) {
            output.encodeNullableSerializableElement(desc, 12, InstantSerializer, value.nextCountryChangeAt)
        }
        // legalPolicyId is omitted when it equals the default literal. Any other value, including
        // an empty string, is written.
        if (output.shouldEncodeElementDefault(desc, 13) || value.legalPolicyId != "law25") {
            output.encodeStringElement(desc, 13, value.legalPolicyId)
        }
        output.endStructure(desc)
    }
}
