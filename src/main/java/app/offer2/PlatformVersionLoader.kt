/*
 * Builds a version label for a fixed set of platforms by handing that set to the service's
 * platformAppVersions on every call; nothing is kept here.
 */
package app.offer2

import app.offers.Platform
import com.zenrobex.app.service.OfferReaderService

/**
 * Resolves the module versions label for the registered [platforms] from the service's
 * `platformAppVersions`.
 */
class PlatformVersionLoader(
    private val service: OfferReaderService,
    private val platforms: Set<Platform>,
) {
    suspend fun loadVersionLabel(): String =
        service.platformAppVersions.versionLabel(platforms)
}
