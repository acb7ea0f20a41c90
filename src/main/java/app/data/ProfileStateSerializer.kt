/*
 * Encodes and decodes ProfileState by hand through a class descriptor whose element order fixes
 * the indices that both directions use. Encoding always writes the five required elements. It
 * leaves out overrides and enabled when they equal their defaults, unless the format asks for
 * defaults. Decoding reads elements in any order and records each one in a bitmask. It rejects the
 * input if any of id through categoryRules is absent, and fills the two optional elements with
 * their defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data

import app.offers.Category
import app.offers.Platform
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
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

object ProfileStateSerializer : KSerializer<ProfileState> {
	/**
	 * Element positions here are the indices 0 to 6 that serialize and deserialize use. Reordering
	 * or inserting an element means renumbering both methods and the bit masks.
	 */
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.zenrobex.app.data.ProfileState") {
		element("id", String.serializer().descriptor)
		element("name", String.serializer().descriptor)
		element("icon", String.serializer().descriptor)
		// This element is nullable but not optional: the key must be present, though its value may
		// be null.
		element("schedule", ScheduleStateSerializer.descriptor.nullable)
		element("categoryRules", serializer<Map<Category, RuleSetState>>().descriptor)
		element("overrides", serializer<Map<Platform, RuleSetState>>().descriptor, isOptional = true)
		element("enabled", Boolean.serializer().descriptor, isOptional = true)
	}

	override fun serialize(encoder: Encoder, value: ProfileState) {
		encoder.encodeStructure(descriptor) {
			encodeStringElement(descriptor, 0, value.id)
			encodeStringElement(descriptor, 1, value.name)
			encodeStringElement(descriptor, 2, value.icon)
			encodeNullableSerializableElement(descriptor, 3, ScheduleStateSerializer, value.schedule)
			encodeSerializableElement(descriptor, 4, serializer<Map<Category, RuleSetState>>(), value.categoryRules)
			// Maps compare by contents, so any empty map counts as the default and is left out.
			// For example, a profile with no overrides and enabled set to true writes only five
			// elements.
			if (shouldEncodeElementDefault(descriptor, 5) || value.overrides != emptyMap<Platform, RuleSetState>()) {
				encodeSerializableElement(descriptor, 5, serializer<Map<Platform, RuleSetState>>(), value.overrides)
			}
			// Only false is written unless defaults are requested, because an absent flag decodes
			// as true.
			if (shouldEncodeElementDefault(descriptor, 6) || value.enabled != true) {
				encodeBooleanElement(descriptor, 6, value.enabled)
			}
		}
	}

	override fun deserialize(decoder: Decoder): ProfileState {
		return decoder.decodeStructure(descriptor) {
			// Each bit records that the element with that index was read.
			var bitMask = 0
			var idValue: String? = null
			var nameValue: String? = null
			var iconValue: String? = null
			var scheduleValue: ScheduleState? = null
			var categoryRulesValue: Map<Category, RuleSetState>? = null
			var overridesValue: Map<Platform, RuleSetState>? = null
			// This false start value is never used as a result: enabled falls back to true when
			// bit 6 is unset.
			var enabledValue = false

			var shouldContinue = true
			while (shouldContinue) {
				// decodeElementIndex may return elements in any order and ends with DECODE_DONE.
				// Any other index outside 0 to 6 is rejected.
				when (val index = decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> shouldContinue = false
					0 -> {
						idValue = decodeStringElement(descriptor, index)
						bitMask = bitMask or 0b0000001
					}
					1 -> {
						nameValue = decodeStringElement(descriptor, index)
						bitMask = bitMask or 0b0000010
					}
					2 -> {
						iconValue = decodeStringElement(descriptor, index)
						bitMask = bitMask or 0b0000100
					}
					3 -> {
						scheduleValue = decodeNullableSerializableElement(descriptor, index, ScheduleStateSerializer, scheduleValue)
						bitMask = bitMask or 0b0001000
					}
					4 -> {
						categoryRulesValue = decodeSerializableElement(descriptor, index, serializer<Map<Category, RuleSetState>>(), categoryRulesValue)
						bitMask = bitMask or 0b0010000
					}
					5 -> {
						overridesValue = decodeSerializableElement(descriptor, index, serializer<Map<Platform, RuleSetState>>(), overridesValue)
						bitMask = bitMask or 0b0100000
					}
					6 -> {
						enabledValue = decodeBooleanElement(descriptor, index)
						bitMask = bitMask or 0b1000000
					}
					else -> throw UnknownFieldException(index)
				}
			}

			// Bits 0 to 4 are the required elements. For example, if id, name, icon and schedule
			// are read but categoryRules is not, the mask is 0b0001111, so the test fails and the
			// missing list is [categoryRules].
			if (bitMask and 0b0011111 != 0b0011111) {
				throw MissingFieldException(
					intArrayOf(0, 1, 2, 3, 4).filterNot { (bitMask and (1 shl it)) != 0 }.map {
						descriptor.getElementName(it)
					},
					descriptor.serialName,
				)
			}

			// The non-null assertions hold because the mask check above proved that elements 0, 1,
			// 2 and 4 were read, and their decode calls return non-null values.
			return@decodeStructure ProfileState(
				id = idValue!!,
				name = nameValue!!,
				icon = iconValue!!,
				schedule = scheduleValue,
				categoryRules = categoryRulesValue!!,
				overrides = if (bitMask and 0b0100000 != 0) overridesValue!! else emptyMap<Platform, RuleSetState>(),
				enabled = if (bitMask and 0b1000000 != 0) enabledValue else true,
			)
		}
	}
}
