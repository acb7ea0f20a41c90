/*
 * A telemetry record with a required kind and a required occurredAt Instant, written through
 * InstantSerializer as TelemetryEventSerializer does; payload defaults to an empty JSON object.
 */
package app.data.remote

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import java.time.Instant

@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
@Serializable
data class TelemetryEvent(
    val kind: String,
    val platform: String? = null,
    val moduleVersion: String? = null,
    val platformAppVersion: String? = null,
    @Serializable(with = InstantSerializer::class) val occurredAt: Instant,
    val payload: JsonObject = JsonObject(emptyMap()),
)
