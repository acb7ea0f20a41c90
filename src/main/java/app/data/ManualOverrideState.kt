/*
 * Stores a manual override with its end time as epoch seconds, so it can be persisted and turned
 * back into a ManualOverride.
 */
package app.data

import app.overrides.ManualOverride
import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable(with = ManualOverrideSerializer::class)
data class ManualOverrideState(val profileId: String, val untilEpochSec: Long) {
    fun toOverride(): ManualOverride = ManualOverride(profileId, Instant.ofEpochSecond(untilEpochSec))
}
