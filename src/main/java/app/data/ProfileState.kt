/*
 * Serializable profile with identity and display strings, an optional schedule, rules per offer
 * category, per-platform rule overrides and an enabled flag that defaults to true.
 */
package app.data

import app.offers.Category
import app.offers.Platform
import kotlinx.serialization.Serializable

@Serializable
data class ProfileState(
	val id: String,
	val name: String,
	val icon: String,
	val schedule: ScheduleState?,
	val categoryRules: Map<Category, RuleSetState>,
	val overrides: Map<Platform, RuleSetState> = emptyMap(),
	val enabled: Boolean = true,
)
