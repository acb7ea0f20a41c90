/*
 * Serializable timeline step holding title, time and detail strings plus a tone.
 */
package app.history

import app.offers.RuleKind
import kotlinx.serialization.Serializable

@Serializable
data class StoredTimelineStep(
    val title: String,
    val time: String,
    val detail: String,
    val tone: RuleKind,
)
