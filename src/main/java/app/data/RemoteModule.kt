/*
 * Describes one platform's module: optional version, update time, health, limits and optional
 * availability.
 */
package app.data

import app.offers.Availability
import app.offers.AvailabilityStatus
import app.offers.Platform
import app.offers.PlatformLimits
import java.time.Instant

data class RemoteModule(
	val platform: Platform,
	val version: String?,
	val updatedAt: Instant,
	val health: Availability,
	val limits: PlatformLimits,
	val availability: AvailabilityStatus?,
)
