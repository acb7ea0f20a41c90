/*
 * Groups the specs, availability and limits of installed modules by platform, with EMPTY as the
 * shared value when nothing is known. isHealthy counts a platform mapped to a null spec as
 * present.
 */
package app.modules

import app.extract.ModuleSpec
import app.offers.Availability
import app.offers.Platform
import app.offers.PlatformLimits

data class InstalledModules(
    val specs: Map<Platform, ModuleSpec?>,
    val health: Map<Platform, Availability>,
    val limits: Map<Platform, PlatformLimits?>,
) {
    /** True when [platform] has a spec entry and its health is [Availability.OK]. */
    fun isHealthy(platform: Platform): Boolean =
        platform in specs && health[platform] == Availability.OK

    companion object {
        val EMPTY = InstalledModules(emptyMap(), emptyMap(), emptyMap())
    }
}
