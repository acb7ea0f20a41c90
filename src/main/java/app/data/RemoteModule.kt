/*
 * Describes one platform's module: optional version, update time, health, limits and optional
 * availability.
 */
package app.data

import app.offers.ModuleAvailability
import app.offers.ModuleHealth
import app.offers.Platform
import app.offers.PlatformLimits
import java.time.Instant

data class RemoteModule(
	val platform: Platform,
	val version: String?,
	val updatedAt: Instant,
	val health: ModuleHealth,
	val limits: PlatformLimits,
	val availability: ModuleAvailability?,
)
