/*
 * Converts OfferPayload to and from any kotlinx.serialization format through a 24-element
 * descriptor whose positions are shared by every method, so childSerializers, deserialize and
 * serialize all address the same property by the same index. deserialize takes elements in
 * whatever order the decoder yields them and records each one it sees in a presence mask. It then
 * rejects input that lacks the required price and fills absent optional elements with their
 * declared defaults. serialize writes price every time, and writes each other element only when it
 * differs from its default or when the format asks for defaults. The two list elements use
 * serializers held lazily in OfferPayload.childSerializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonElement

@OptIn(InternalSerializationApi::class)
public object OfferPayloadSerializer : GeneratedSerializer<OfferPayload> {
  /**
   * The second argument of addElement marks the element optional. Only price, at index 0, is
   * passed false, so it is the one element deserialize insists on. The index order here fixes the
   * order of childSerializers and of the decode and encode branches below, so inserting or moving
   * an element means renumbering all of them together.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrobex.app.data.remote.OfferPayload", this, 24).apply {
    addElement("price", false)
    addElement("pickupKm", true)
    addElement("pickupMin", true)
    addElement("tripKm", true)
    addElement("tripMin", true)
    addElement("stops", true)
    addElement("orders", true)
    addElement("batched", true)
    addElement("riderRating", true)
    addElement("rideType", true)
    addElement("visibleTip", true)
    addElement("merchant", true)
    addElement("destinationName", true)
    addElement("parcelSize", true)
    addElement("weightKg", true)
    addElement("loadingHelp", true)
    addElement("ruleResults", true)
    addElement("minPriceToPass", true)
    addElement("finalEarnings", true)
    addElement("tip", true)
    addElement("profileName", true)
    addElement("timeline", true)
    addElement("summary", true)
    addElement("previousPrice", true)
  }

  /**
   * Returns one serializer per descriptor index, nullable exactly where the property may be null:
   * index 5 (stops) is a plain IntSerializer while index 2 (pickupMin) is IntSerializer.nullable.
   * The list elements at 16 and 21 come from OfferPayload.childSerializers, and reading .value
   * there forces their lazy creation.
   */
  public override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = OfferPayload.childSerializers
    return arrayOf(
      DoubleSerializer,
      DoubleSerializer.nullable,
      IntSerializer.nullable,
      DoubleSerializer.nullable,
      IntSerializer.nullable,
      IntSerializer,
      IntSerializer,
      BooleanSerializer,
      DoubleSerializer.nullable,
      StringSerializer.nullable,
      DoubleSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      DoubleSerializer.nullable,
      BooleanSerializer.nullable,
      serializers[16]!!.value,
      DoubleSerializer.nullable,
      DoubleSerializer.nullable,
      DoubleSerializer.nullable,
      StringSerializer,
      serializers[21]!!.value,
      StringSerializer.nullable,
      DoubleSerializer.nullable
    )
  }

  public override fun deserialize(decoder: Decoder): OfferPayload {
    // One flag per element index, set when the decoder supplies that element. It is what tells an
    // explicit stops of 0 apart from a missing stops, because the local starts at 0 while the
    // declared default is 1.
    val bitMask0 = BooleanArray(24)
    // For nullable elements, batched and profileName, these starting values are also the values
    // used when the element is absent. stops, orders and the two lists are instead resolved
    // through bitMask0 after the loop.
    var price: Double = 0.0
    var pickupKm: Double? = null
    var pickupMin: Int? = null
    var tripKm: Double? = null
    var tripMin: Int? = null
    var stops: Int = 0
    var orders: Int = 0
    var batched: Boolean = false
    var riderRating: Double? = null
    var rideType: String? = null
    var visibleTip: Double? = null
    var merchant: String? = null
    var destinationName: String? = null
    var parcelSize: String? = null
    var weightKg: Double? = null
    var loadingHelp: Boolean? = null
    var ruleResults: List<*>? = null
    var minPriceToPass: Double? = null
    var finalEarnings: Double? = null
    var tip: Double? = null
    var profileName: String = ""
    var timeline: List<*>? = null
    var summary: String? = null
    var previousPrice: Double? = null
    // beginStructure must come before any element read and is paired with endStructure after the
    // loop. The companion's serializer table is fetched once and reused by both list branches.
    val composite = decoder.beginStructure(descriptor)
    val serializers = OfferPayload.childSerializers
    while (true) {
      // The decoder reports element indices in input order, not descriptor order. If an index is
      // reported twice, the scalar branches keep the later value. Any index outside 0..23 that is
      // not DECODE_DONE ends decoding with UnknownFieldException carrying that index.
      when (val index = composite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> {
          price = composite.decodeDoubleElement(descriptor, 0)
          bitMask0[0] = true
        }
        1 -> {
          pickupKm = composite.decodeNullableSerializableElement(descriptor, 1, DoubleSerializer, pickupKm)
          bitMask0[1] = true
        }
        2 -> {
          pickupMin = composite.decodeNullableSerializableElement(descriptor, 2, IntSerializer, pickupMin)
          bitMask0[2] = true
        }
        3 -> {
          tripKm = composite.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer, tripKm)
          bitMask0[3] = true
        }
        4 -> {
          tripMin = composite.decodeNullableSerializableElement(descriptor, 4, IntSerializer, tripMin)
          bitMask0[4] = true
        }
        5 -> {
          stops = composite.decodeIntElement(descriptor, 5)
          bitMask0[5] = true
        }
        6 -> {
          orders = composite.decodeIntElement(descriptor, 6)
          bitMask0[6] = true
        }
        7 -> {
          batched = composite.decodeBooleanElement(descriptor, 7)
          bitMask0[7] = true
        }
        8 -> {
          riderRating = composite.decodeNullableSerializableElement(descriptor, 8, DoubleSerializer, riderRating)
          bitMask0[8] = true
        }
        9 -> {
          rideType = composite.decodeNullableSerializableElement(descriptor, 9, StringSerializer, rideType)
          bitMask0[9] = true
        }
        10 -> {
          visibleTip = composite.decodeNullableSerializableElement(descriptor, 10, DoubleSerializer, visibleTip)
          bitMask0[10] = true
        }
        11 -> {
          merchant = composite.decodeNullableSerializableElement(descriptor, 11, StringSerializer, merchant)
          bitMask0[11] = true
        }
        12 -> {
          destinationName = composite.decodeNullableSerializableElement(descriptor, 12, StringSerializer, destinationName)
          bitMask0[12] = true
        }
        13 -> {
          parcelSize = composite.decodeNullableSerializableElement(descriptor, 13, StringSerializer, parcelSize)
          bitMask0[13] = true
        }
        14 -> {
          weightKg = composite.decodeNullableSerializableElement(descriptor, 14, DoubleSerializer, weightKg)
          bitMask0[14] = true
        }
        15 -> {
          loadingHelp = composite.decodeNullableSerializableElement(descriptor, 15, BooleanSerializer, loadingHelp)
          bitMask0[15] = true
        }
        16 -> {
          // The list is decoded with a non-nullable serializer and then cast. Because of erasure,
          // the cast to List<*>? only fits the local's type and checks nothing about the elements.
          ruleResults = composite.decodeSerializableElement(descriptor, 16, serializers[16]!!.value, ruleResults) as List<*>?
          bitMask0[16] = true
        }
        17 -> {
          minPriceToPass = composite.decodeNullableSerializableElement(descriptor, 17, DoubleSerializer, minPriceToPass)
          bitMask0[17] = true
        }
        18 -> {
          finalEarnings = composite.decodeNullableSerializableElement(descriptor, 18, DoubleSerializer, finalEarnings)
          bitMask0[18] = true
        }
        19 -> {
          tip = composite.decodeNullableSerializableElement(descriptor, 19, DoubleSerializer, tip)
          bitMask0[19] = true
        }
        20 -> {
          // profileName is non-nullable, so it is read with decodeStringElement rather than
          // through a nullable serializer.
          profileName = composite.decodeStringElement(descriptor, 20)
          bitMask0[20] = true
        }
        21 -> {
          timeline = composite.decodeSerializableElement(descriptor, 21, serializers[21]!!.value, timeline) as List<*>?
          bitMask0[21] = true
        }
        22 -> {
          summary = composite.decodeNullableSerializableElement(descriptor, 22, StringSerializer, summary)
          bitMask0[22] = true
        }
        23 -> {
          previousPrice = composite.decodeNullableSerializableElement(descriptor, 23, DoubleSerializer, previousPrice)
          bitMask0[23] = true
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // The structure is closed before validation, so a missing-field failure is raised only after
    // the whole object has been consumed. Example: input with price 12.5 and nothing else yields
    // stops 1, orders 1, empty ruleResults and timeline, batched false and null for the nullable
    // fields, because the return below substitutes defaults wherever bitMask0 is false.
    composite.endStructure(descriptor)
    // Elements declared as required must have been present in the input.
    val missingFields = (0 until descriptor.elementsCount)
      .filter { !descriptor.isElementOptional(it) && !bitMask0[it] }
      .map { descriptor.getElementName(it) }
    // Example: input carrying only stops = 2 leaves bitMask0[0] false. Since price is the sole
    // non-optional element, the exception lists just price.
    if (missingFields.isNotEmpty()) {
      throw MissingFieldException(missingFields, descriptor.serialName)
    }
    // Absent optional elements take their declared defaults.
    @Suppress("UNCHECKED_CAST")
    return OfferPayload(
      price,
      pickupKm,
      pickupMin,
      tripKm,
      tripMin,
      if (!bitMask0[5]) 1 else stops,
      if (!bitMask0[6]) 1 else orders,
      batched,
      riderRating,
      rideType,
      visibleTip,
      merchant,
      destinationName,
      parcelSize,
      weightKg,
      loadingHelp,
      if (!bitMask0[16]) emptyList() else ruleResults as List<JsonElement>,
      minPriceToPass,
      finalEarnings,
      tip,
      profileName,
      if (!bitMask0[21]) emptyList() else timeline as List<JsonElement>,
      summary,
      previousPrice
    )
  }

  /**
   * Writes elements in descriptor order. shouldEncodeElementDefault is asked first for each
   * optional element, so a format set to encode defaults receives every element. Otherwise an
   * element equal to its declared default is left out, and the default handling in deserialize
   * restores it on reading.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun serialize(encoder: Encoder, `value`: OfferPayload) {
    val serializers = OfferPayload.childSerializers
    val composite = encoder.beginStructure(descriptor)
    // price is required, so it is written with no default check.
    composite.encodeDoubleElement(descriptor, 0, value.price)
    if (composite.shouldEncodeElementDefault(descriptor, 1) || value.pickupKm != null) {
      composite.encodeNullableSerializableElement(descriptor, 1, DoubleSerializer, value.pickupKm)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 2) || value.pickupMin != null) {
      composite.encodeNullableSerializableElement(descriptor, 2, IntSerializer, value.pickupMin)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 3) || value.tripKm != null) {
      composite.encodeNullableSerializableElement(descriptor, 3, DoubleSerializer, value.tripKm)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 4) || value.tripMin != null) {
      composite.encodeNullableSerializableElement(descriptor, 4, IntSerializer, value.tripMin)
    }
    // The default for stops and orders is 1, matching the substitution in deserialize. With stops
    // = 1 and defaults not encoded, nothing is written, and decoding that output restores 1.
    if (composite.shouldEncodeElementDefault(descriptor, 5) || value.stops != 1) {
      composite.encodeIntElement(descriptor, 5, value.stops)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 6) || value.orders != 1) {
      composite.encodeIntElement(descriptor, 6, value.orders)
    }
    // batched is written only when true, unless the format encodes defaults.
    if (composite.shouldEncodeElementDefault(descriptor, 7) || value.batched != false) {
      composite.encodeBooleanElement(descriptor, 7, value.batched)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 8) || value.riderRating != null) {
      composite.encodeNullableSerializableElement(descriptor, 8, DoubleSerializer, value.riderRating)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 9) || value.rideType != null) {
      composite.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.rideType)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 10) || value.visibleTip != null) {
      composite.encodeNullableSerializableElement(descriptor, 10, DoubleSerializer, value.visibleTip)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 11) || value.merchant != null) {
      composite.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.merchant)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 12) || value.destinationName != null) {
      composite.encodeNullableSerializableElement(descriptor, 12, StringSerializer, value.destinationName)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 13) || value.parcelSize != null) {
      composite.encodeNullableSerializableElement(descriptor, 13, StringSerializer, value.parcelSize)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 14) || value.weightKg != null) {
      composite.encodeNullableSerializableElement(descriptor, 14, DoubleSerializer, value.weightKg)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 15) || value.loadingHelp != null) {
      composite.encodeNullableSerializableElement(descriptor, 15, BooleanSerializer, value.loadingHelp)
    }
    // The list is compared by content with a fresh empty list, so any empty ruleResults is left
    // out. The lazy serializer is cast to KSerializer<Any?> because the table stores it with an
    // unknown type argument.
    if (composite.shouldEncodeElementDefault(descriptor, 16) || value.ruleResults != emptyList<JsonElement>()) {
      composite.encodeSerializableElement(descriptor, 16, serializers[16]!!.value as KSerializer<Any?>, value.ruleResults)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 17) || value.minPriceToPass != null) {
      composite.encodeNullableSerializableElement(descriptor, 17, DoubleSerializer, value.minPriceToPass)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 18) || value.finalEarnings != null) {
      composite.encodeNullableSerializableElement(descriptor, 18, DoubleSerializer, value.finalEarnings)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 19) || value.tip != null) {
      composite.encodeNullableSerializableElement(descriptor, 19, DoubleSerializer, value.tip)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 20) || value.profileName != "") {
      composite.encodeStringElement(descriptor, 20, value.profileName)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 21) || value.timeline != emptyList<JsonElement>()) {
      composite.encodeSerializableElement(descriptor, 21, serializers[21]!!.value as KSerializer<Any?>, value.timeline)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 22) || value.summary != null) {
      composite.encodeNullableSerializableElement(descriptor, 22, StringSerializer, value.summary)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 23) || value.previousPrice != null) {
      composite.encodeNullableSerializableElement(descriptor, 23, DoubleSerializer, value.previousPrice)
    }
    // Closes the object begun above; every element write must come before this call.
    composite.endStructure(descriptor)
  }
}
