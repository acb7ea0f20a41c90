/*
 * Encodes and decodes RuleSetState by hand through a class descriptor in which all seventeen
 * elements are optional. Encoding writes an element only when it differs from its default, or when
 * the format asks for defaults. The default is null for the scalar limits and the two allowed-type
 * sets, and empty for avoidedMerchants, disabledValues and disabledSets. Decoding accepts elements
 * in any order, marks each index it reads in a bitmask, and rebuilds the object with defaults for
 * unread elements. An empty object therefore decodes to a rule set with every nullable field null
 * and every collection empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data

import app.offers.ParcelSize
import app.offers.RideType
import app.offers.RuleKind
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

object RuleSetStateSerializer : KSerializer<RuleSetState> {
	/**
	 * Element order fixes indices 0 to 16, which serialize and deserialize use and which set the
	 * bit positions (index i uses bit 1 shl i). A new element must be appended and wired into all
	 * three places.
	 */
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.zenrobex.app.data.RuleSetState") {
		// Every element is optional, so input missing any of them still decodes. The nullable ones
		// also accept an explicit null.
		element("minPrice", Double.serializer().descriptor.nullable, isOptional = true)
		element("minPerKm", Double.serializer().descriptor.nullable, isOptional = true)
		element("minPerMin", Double.serializer().descriptor.nullable, isOptional = true)
		element("maxPickupKm", Double.serializer().descriptor.nullable, isOptional = true)
		element("minRiderRating", Double.serializer().descriptor.nullable, isOptional = true)
		// allowedRideTypes and allowedParcelSizes are nullable sets, so null and an empty set stay
		// distinct. An empty set is written, and only null is omitted.
		element("allowedRideTypes", serializer<Set<RideType>>().descriptor.nullable, isOptional = true)
		// maxDurationMin and maxStops are nullable Ints; the other numeric limits are nullable
		// Doubles.
		element("maxDurationMin", Int.serializer().descriptor.nullable, isOptional = true)
		element("maxStops", Int.serializer().descriptor.nullable, isOptional = true)
		element("allowBatched", Boolean.serializer().descriptor.nullable, isOptional = true)
		// avoidedMerchants, disabledValues and disabledSets are not nullable: their default is an
		// empty collection rather than null.
		element("avoidedMerchants", serializer<Set<String>>().descriptor, isOptional = true)
		element("minVisibleTip", Double.serializer().descriptor.nullable, isOptional = true)
		element("allowedParcelSizes", serializer<Set<ParcelSize>>().descriptor.nullable, isOptional = true)
		element("maxWeightKg", Double.serializer().descriptor.nullable, isOptional = true)
		element("loadingHelpRequired", Boolean.serializer().descriptor.nullable, isOptional = true)
		element("maxTripKm", Double.serializer().descriptor.nullable, isOptional = true)
		element("disabledValues", serializer<Map<RuleKind, Double>>().descriptor, isOptional = true)
		element("disabledSets", serializer<Map<RuleKind, Set<String>>>().descriptor, isOptional = true)
	}

	override fun serialize(encoder: Encoder, value: RuleSetState) {
		// For example, with defaults not requested, a rule set whose only non-default field is
		// maxStops = 2 encodes as a single element, maxStops with the value 2.
		encoder.encodeStructure(descriptor) {
			// Each guard leaves out an element equal to its default. Because an absent element
			// decodes to that same default, leaving it out never changes the decoded value.
			if (shouldEncodeElementDefault(descriptor, 0) || value.minPrice != null) {
				encodeNullableSerializableElement(descriptor, 0, Double.serializer(), value.minPrice)
			}
			if (shouldEncodeElementDefault(descriptor, 1) || value.minPerKm != null) {
				encodeNullableSerializableElement(descriptor, 1, Double.serializer(), value.minPerKm)
			}
			if (shouldEncodeElementDefault(descriptor, 2) || value.minPerMin != null) {
				encodeNullableSerializableElement(descriptor, 2, Double.serializer(), value.minPerMin)
			}
			if (shouldEncodeElementDefault(descriptor, 3) || value.maxPickupKm != null) {
				encodeNullableSerializableElement(descriptor, 3, Double.serializer(), value.maxPickupKm)
			}
			if (shouldEncodeElementDefault(descriptor, 4) || value.minRiderRating != null) {
				encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.minRiderRating)
			}
			if (shouldEncodeElementDefault(descriptor, 5) || value.allowedRideTypes != null) {
				encodeNullableSerializableElement(descriptor, 5, serializer<Set<RideType>>(), value.allowedRideTypes)
			}
			if (shouldEncodeElementDefault(descriptor, 6) || value.maxDurationMin != null) {
				encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.maxDurationMin)
			}
			if (shouldEncodeElementDefault(descriptor, 7) || value.maxStops != null) {
				encodeNullableSerializableElement(descriptor, 7, Int.serializer(), value.maxStops)
			}
			if (shouldEncodeElementDefault(descriptor, 8) || value.allowBatched != null) {
				encodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), value.allowBatched)
			}
			// Set and map inequality compares contents, so any empty set or map counts as the
			// default and is skipped.
			if (shouldEncodeElementDefault(descriptor, 9) || value.avoidedMerchants != emptySet<String>()) {
				encodeSerializableElement(descriptor, 9, serializer<Set<String>>(), value.avoidedMerchants)
			}
			if (shouldEncodeElementDefault(descriptor, 10) || value.minVisibleTip != null) {
				encodeNullableSerializableElement(descriptor, 10, Double.serializer(), value.minVisibleTip)
			}
			if (shouldEncodeElementDefault(descriptor, 11) || value.allowedParcelSizes != null) {
				encodeNullableSerializableElement(descriptor, 11, serializer<Set<ParcelSize>>(), value.allowedParcelSizes)
			}
			if (shouldEncodeElementDefault(descriptor, 12) || value.maxWeightKg != null) {
				encodeNullableSerializableElement(descriptor, 12, Double.serializer(), value.maxWeightKg)
			}
			if (shouldEncodeElementDefault(descriptor, 13) || value.loadingHelpRequired != null) {
				encodeNullableSerializableElement(descriptor, 13, Boolean.serializer(), value.loadingHelpRequired)
			}
			if (shouldEncodeElementDefault(descriptor, 14) || value.maxTripKm != null) {
				encodeNullableSerializableElement(descriptor, 14, Double.serializer(), value.maxTripKm)
			}
			if (shouldEncodeElementDefault(descriptor, 15) || value.disabledValues != emptyMap<RuleKind, Double>()) {
				encodeSerializableElement(descriptor, 15, serializer<Map<RuleKind, Double>>(), value.disabledValues)
			}
			// The map is written whole once it is non-empty, including any entries whose list is
			// empty.
			if (shouldEncodeElementDefault(descriptor, 16) || value.disabledSets != emptyMap<RuleKind, Set<String>>()) {
				encodeSerializableElement(descriptor, 16, serializer<Map<RuleKind, Set<String>>>(), value.disabledSets)
			}
		}
	}

	override fun deserialize(decoder: Decoder): RuleSetState {
		// decodeStructure opens and closes the structure around this block, so every read must
		// happen inside it.
		return decoder.decodeStructure(descriptor) {
			var minPriceValue: Double? = null
			var minPerKmValue: Double? = null
			var minPerMinValue: Double? = null
			var maxPickupKmValue: Double? = null
			var minRiderRatingValue: Double? = null
			var allowedRideTypesValue: Set<RideType>? = null
			var maxDurationMinValue: Int? = null
			var maxStopsValue: Int? = null
			var allowBatchedValue: Boolean? = null
			var avoidedMerchantsValue: Set<String>? = null
			var minVisibleTipValue: Double? = null
			var allowedParcelSizesValue: Set<ParcelSize>? = null
			var maxWeightKgValue: Double? = null
			var loadingHelpRequiredValue: Boolean? = null
			var maxTripKmValue: Double? = null
			var disabledValuesValue: Map<RuleKind, Double>? = null
			var disabledSetsValue: Map<RuleKind, Set<String>>? = null
			// Each bit records that the element with that index was read; unread elements get their defaults.
			var bitMask = 0

			var shouldContinue = true
			// For example, input holding minPrice 5.0 and avoidedMerchants ["a"] sets bits 0 and
			// 9, giving mask 0b1000000001. The result has minPrice 5.0, that one-element set, and
			// null or empty for everything else.
			while (shouldContinue) {
				// DECODE_DONE ends the loop, and any other index outside 0 to 16 raises
				// UnknownFieldException.
				when (val index = decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> shouldContinue = false
					0 -> {
						minPriceValue = decodeNullableSerializableElement(descriptor, index, Double.serializer(), minPriceValue)
						bitMask = bitMask or 0b0000000000001
					}
					1 -> {
						minPerKmValue = decodeNullableSerializableElement(descriptor, index, Double.serializer(), minPerKmValue)
						bitMask = bitMask or 0b0000000000010
					}
					2 -> {
						minPerMinValue = decodeNullableSerializableElement(descriptor, index, Double.serializer(), minPerMinValue)
						bitMask = bitMask or 0b0000000000100
					}
					3 -> {
						maxPickupKmValue = decodeNullableSerializableElement(descriptor, index, Double.serializer(), maxPickupKmValue)
						bitMask = bitMask or 0b0000000001000
					}
					4 -> {
						minRiderRatingValue = decodeNullableSerializableElement(descriptor, index, Double.serializer(), minRiderRatingValue)
						bitMask = bitMask or 0b0000000010000
					}
					5 -> {
						allowedRideTypesValue = decodeNullableSerializableElement(descriptor, index, serializer<Set<RideType>>(), allowedRideTypesValue)
						bitMask = bitMask or 0b0000000100000
					}
					6 -> {
						maxDurationMinValue = decodeNullableSerializableElement(descriptor, index, Int.serializer(), maxDurationMinValue)
						bitMask = bitMask or 0b0000001000000
					}
					7 -> {
						maxStopsValue = decodeNullableSerializableElement(descriptor, index, Int.serializer(), maxStopsValue)
						bitMask = bitMask or 0b0000010000000
					}
					8 -> {
						allowBatchedValue = decodeNullableSerializableElement(descriptor, index, Boolean.serializer(), allowBatchedValue)
						bitMask = bitMask or 0b0000100000000
					}
					9 -> {
						// This element is not nullable, so its decode call yields a set rather
						// than null. The assertion that builds the result relies on that.
						avoidedMerchantsValue = decodeSerializableElement(descriptor, index, serializer<Set<String>>(), avoidedMerchantsValue)
						bitMask = bitMask or 0b0001000000000
					}
					10 -> {
						minVisibleTipValue = decodeNullableSerializableElement(descriptor, index, Double.serializer(), minVisibleTipValue)
						bitMask = bitMask or 0b0010000000000
					}
					11 -> {
						allowedParcelSizesValue = decodeNullableSerializableElement(descriptor, index, serializer<Set<ParcelSize>>(), allowedParcelSizesValue)
						bitMask = bitMask or 0b0100000000000
					}
					12 -> {
						maxWeightKgValue = decodeNullableSerializableElement(descriptor, index, Double.serializer(), maxWeightKgValue)
						bitMask = bitMask or 0b1000000000000
					}
					13 -> {
						loadingHelpRequiredValue = decodeNullableSerializableElement(descriptor, index, Boolean.serializer(), loadingHelpRequiredValue)
						// From this index on, the literals are longer than the earlier ones, but
						// each still equals 1 shl index; here that is 8192.
						bitMask = bitMask or 0b10000000000000
					}
					14 -> {
						maxTripKmValue = decodeNullableSerializableElement(descriptor, index, Double.serializer(), maxTripKmValue)
						bitMask = bitMask or 0b100000000000000
					}
					15 -> {
						disabledValuesValue = decodeSerializableElement(descriptor, index, serializer<Map<RuleKind, Double>>(), disabledValuesValue)
						bitMask = bitMask or 0b1000000000000000
					}
					16 -> {
						disabledSetsValue = decodeSerializableElement(descriptor, index, serializer<Map<RuleKind, Set<String>>>(), disabledSetsValue)
						// Bit 16 is 65536, well inside Int range, so all seventeen flags fit in
						// one mask.
						bitMask = bitMask or 0b10000000000000000
					}
					else -> throw UnknownFieldException(index)
				}
			}

			// For nullable elements, the bit test gives the same result as the holder alone,
			// because an unread holder is still null. The test matters for avoidedMerchants,
			// disabledValues and disabledSets, where the assertion needs the element to have been
			// read.
			return@decodeStructure RuleSetState(
				minPrice = if (bitMask and 0b0000000000001 != 0) minPriceValue else null,
				minPerKm = if (bitMask and 0b0000000000010 != 0) minPerKmValue else null,
				minPerMin = if (bitMask and 0b0000000000100 != 0) minPerMinValue else null,
				maxPickupKm = if (bitMask and 0b0000000001000 != 0) maxPickupKmValue else null,
				minRiderRating = if (bitMask and 0b0000000010000 != 0) minRiderRatingValue else null,
				allowedRideTypes = if (bitMask and 0b0000000100000 != 0) allowedRideTypesValue else null,
				maxDurationMin = if (bitMask and 0b0000001000000 != 0) maxDurationMinValue else null,
				maxStops = if (bitMask and 0b0000010000000 != 0) maxStopsValue else null,
				allowBatched = if (bitMask and 0b0000100000000 != 0) allowBatchedValue else null,
				avoidedMerchants = if (bitMask and 0b0001000000000 != 0) avoidedMerchantsValue!! else emptySet<String>(),
				minVisibleTip = if (bitMask and 0b0010000000000 != 0) minVisibleTipValue else null,
				allowedParcelSizes = if (bitMask and 0b0100000000000 != 0) allowedParcelSizesValue else null,
				maxWeightKg = if (bitMask and 0b1000000000000 != 0) maxWeightKgValue else null,
				loadingHelpRequired = if (bitMask and 0b10000000000000 != 0) loadingHelpRequiredValue else null,
				maxTripKm = if (bitMask and 0b100000000000000 != 0) maxTripKmValue else null,
				disabledValues = if (bitMask and 0b1000000000000000 != 0) disabledValuesValue!! else emptyMap<RuleKind, Double>(),
				disabledSets = if (bitMask and 0b10000000000000000 != 0) disabledSetsValue!! else emptyMap<RuleKind, Set<String>>(),
			)
		}
	}
}
