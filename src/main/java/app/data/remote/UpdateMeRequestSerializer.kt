/*
 * Converts UpdateMeRequest, a set of seven independently nullable fields, to and from
 * kotlinx.serialization formats. Every element is optional, so deserialize needs no presence mask
 * or missing-field check and simply keeps whatever the decoder supplies. workerProfile, country
 * and distanceUnit use serializers held lazily in UpdateMeRequest.childSerializers, supportPrefs
 * uses SupportPrefsPatchSerializer, and the rest use the String serializer. serialize writes only
 * the non-null fields unless the format asks for defaults, so a request with just name set
 * produces a single element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.remote

import app.offers.Country
import app.offers.DistanceUnit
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
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
public object UpdateMeRequestSerializer : GeneratedSerializer<UpdateMeRequest> {
  /**
   * All seven elements are passed true, so their order is the only thing the other methods depend
   * on: index n here is index n in childSerializers and in the decode and encode branches.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.UpdateMeRequest", this, 7).apply {
    addElement("name", true)
    addElement("locale", true)
    addElement("workerProfile", true)
    addElement("country", true)
    addElement("distanceUnit", true)
    addElement("supportPrefs", true)
    addElement("phone", true)
  }

  /**
   * The lazy entries at 2, 3 and 4 are cast to KSerializer<Any> because .nullable needs a non-null
   * type argument. Nullability is added here rather than stored in the companion table.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = UpdateMeRequest.childSerializers
    return arrayOf(
      StringSerializer.nullable,
      StringSerializer.nullable,
      (serializers[2]!!.value as KSerializer<Any>).nullable,
      (serializers[3]!!.value as KSerializer<Any>).nullable,
      (serializers[4]!!.value as KSerializer<Any>).nullable,
      SupportPrefsPatchSerializer.nullable,
      StringSerializer.nullable
    )
  }

  public override fun deserialize(decoder: Decoder): UpdateMeRequest {
    var name: String? = null
    var locale: String? = null
    var workerProfile: ApiWorkerProfile? = null
    var country: Country? = null
    var distanceUnit: DistanceUnit? = null
    var supportPrefs: SupportPrefsPatch? = null
    var phone: String? = null
    val composite = decoder.beginStructure(descriptor)
    val serializers = UpdateMeRequest.childSerializers
    while (true) {
      // Elements are taken in input order. A repeated index replaces the earlier value, and an
      // index beyond 6 throws UnknownFieldException.
      when (val index = composite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> {
          name = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, name)
        }
        1 -> {
          locale = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, locale)
        }
        2 -> {
          // The table serializer has an unknown type argument, so its result is cast back to
          // ApiWorkerProfile?. The country and distanceUnit branches below follow the same pattern.
          workerProfile = composite.decodeNullableSerializableElement(descriptor, 2, serializers[2]!!.value, workerProfile) as ApiWorkerProfile?
        }
        3 -> {
          country = composite.decodeNullableSerializableElement(descriptor, 3, serializers[3]!!.value, country) as Country?
        }
        4 -> {
          distanceUnit = composite.decodeNullableSerializableElement(descriptor, 4, serializers[4]!!.value, distanceUnit) as DistanceUnit?
        }
        5 -> {
          supportPrefs = composite.decodeNullableSerializableElement(descriptor, 5, SupportPrefsPatchSerializer, supportPrefs)
        }
        6 -> {
          phone = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, phone)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // Nothing is validated after closing. Example: input holding only phone and locale yields a
    // request with those two set and the other five null.
    composite.endStructure(descriptor)
    // Every element is optional and defaults to null.
    return UpdateMeRequest(
      name,
      locale,
      workerProfile,
      country,
      distanceUnit,
      supportPrefs,
      phone
    )
  }

  /**
   * A field is written when it is non-null, or when shouldEncodeElementDefault reports that the
   * format wants defaults. In the latter case null fields are written explicitly as nulls.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun serialize(encoder: Encoder, `value`: UpdateMeRequest) {
    val serializers = UpdateMeRequest.childSerializers
    val composite = encoder.beginStructure(descriptor)
    if (composite.shouldEncodeElementDefault(descriptor, 0) || value.name != null) {
      composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.name)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 1) || value.locale != null) {
      composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.locale)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 2) || value.workerProfile != null) {
      // The stored serializer is cast to KSerializer<Any> to fit
      // encodeNullableSerializableElement, which handles the null case itself.
      composite.encodeNullableSerializableElement(descriptor, 2, serializers[2]!!.value as KSerializer<Any>, value.workerProfile)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 3) || value.country != null) {
      composite.encodeNullableSerializableElement(descriptor, 3, serializers[3]!!.value as KSerializer<Any>, value.country)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 4) || value.distanceUnit != null) {
      composite.encodeNullableSerializableElement(descriptor, 4, serializers[4]!!.value as KSerializer<Any>, value.distanceUnit)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 5) || value.supportPrefs != null) {
      composite.encodeNullableSerializableElement(descriptor, 5, SupportPrefsPatchSerializer, value.supportPrefs)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 6) || value.phone != null) {
      composite.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.phone)
    }
    composite.endStructure(descriptor)
  }
}
