@file:UseSerializers(InstantSerializer::class)

package app.data.remote

import app.offers.AvailabilityStatus
import java.time.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/** A single installable module (platform). */
@Serializable
data class ModuleResponse(
    val platform: String,
    val displayName: String,
    val status: ModuleStatus,
    val currentVersion: String? = null,
    val updatedAt: Instant,
    val beta: Boolean = false,
    val autoAvailable: Boolean = true,
    val autoNote: String? = null,
    val availability: AvailabilityStatus? = null,
)
