/*
 * Serializable policy: a consent preset, actions for good, consider, bad and optional excellent
 * outcomes, a delay, and per-platform entries.
 */
package app.data

import app.offers.Action
import app.offers.ConsentType
import app.offers.Platform
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer

@Serializable
data class PolicyState(
	val preset: ConsentType,
	val onGood: Action,
	val onConsider: Action,
	val onBad: Action,
	val delaySec: Int,
	val perPlatform: Map<Platform, PlatformPolicyState> = emptyMap(),
	val onExcellent: Action? = null,
) {
	companion object {
		/**
		 * One lazily built serializer per PolicyStateSerializer element, by element index. Slot 4
		 * (delaySec) is written with encodeIntElement and never read from here; slot 6 holds the
		 * non-null Action serializer that onExcellent's nullable element call wraps.
		 */
		internal val TIER_SERIALIZERS: Array<Lazy<KSerializer<*>>> = arrayOf(
			lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<ConsentType>() },
			lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<Action>() },
			lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<Action>() },
			lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<Action>() },
			lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
			lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(serializer<Platform>(), PlatformPolicyState.serializer()) },
			lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<Action>() },
		)
	}
}
