/*
 * One POST /telemetry body: the queued events in order, with the install id TelemetryReporter reads
 * when it sends them.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class TelemetryBatch(
    val events: List<TelemetryEvent>,
    val installId: String? = null,
)
