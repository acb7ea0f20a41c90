/*
 * The installed versions of the platforms' apps, as OfferReaderService.platformAppVersions gives
 * them to app/offer2/PlatformVersionLoader.kt: one label for a set of platforms.
 */
package com.zenrobex.app.service

import app.modules.ModuleVersionResolver
import app.offers.Platform

class PlatformAppVersions(private val resolver: ModuleVersionResolver) {
    /**
     * "PLATFORM version" for each of [platforms] whose app is installed, in Platform order and
     * comma-separated; empty when none is.
     */
    suspend fun versionLabel(platforms: Set<Platform>): String =
        platforms.sorted().mapNotNull { platform ->
            resolver.resolveModules(platform)?.let { "${platform.name} $it" }
        }.joinToString(", ")
}
