/*
 * Serializable policy: a consent preset, actions for good, consider, bad and optional excellent
 * outcomes, a delay, and per-platform entries.
 */
package app.data

import app.offers.Action
import app.offers.ConsentType
import app.offers.Platform
import kotlinx.serialization.Serializable

@Serializable
data class PolicyState(
	val preset: ConsentType,
	val onGood: Action,
	val onConsider: Action,
	val onBad: Action,
	val delaySec: Int,
	val perPlatform: Map<Platform, PlatformPolicyState> = emptyMap(),
	val onExcellent: Action? = null,
)
