/*
 * Looks up the version of a platform's installed module app by asking the package host about each
 * candidate package in turn. resolveModules picks the candidate list, and versionLabel stops at
 * the first package with a usable version. The result of each package's lookup, a miss included,
 * stays in versionCache for the life of the resolver.
 */
package app.modules

import android.content.Context
import android.content.pm.PackageManager
import app.offers.Platform
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves the installed version of a [Platform]'s module App.
 *
 * Candidate packages come from [ModuleCatalog], falling back to the platform's own package list.
 * Installed versions are cached in a [ConcurrentHashMap].
 */
class ModuleVersionResolver(
    private val host: Context,
    private val catalog: suspend (Platform) -> Collection<String>,
) {
    /**
     * Keyed by package name. The wrapper holds a version that may be null, so an uninstalled
     * package or a blank version is cached as well and is not queried again.
     */
    private val versionCache = ConcurrentHashMap<String, Optional<String>>()

    /**
     * Version of the first installed module App for [platform], or null when none has one.
     * The candidates come from [catalog], or from the platform's own packages when the catalog
     * lists none.
     */
    suspend fun resolveModules(platform: Platform): String? {
        val modules = catalog(platform)
            .ifEmpty { platform.packageNames }
        return versionLabel(modules)
    }

    /**
     * Trimmed version name of the first package in [packageNames] that is installed and has a
     * non-blank one, cut to 32 characters, or null when there is none.
     */
    @Suppress("DEPRECATION")
    fun versionLabel(packageNames: Collection<String>): String? =
        packageNames.firstNotNullOfOrNull { pkg ->
            val installed = versionCache.getOrPut(pkg) {
                // Example: versionName " 2.4.1 " is stored as "2.4.1", while a missing package or
                // a blank name stores null.
                Optional.ofNullable(
                    try {
                        (host.packageManager as PackageManager)
                            .getPackageInfo(pkg, 0).versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }?.trim()?.takeIf { it.isNotEmpty() }
                )
            }.orElse(null)
            // A 40-character version yields its first 32 characters. A null entry makes
            // firstNotNullOfOrNull try the next package.
            installed?.take(32)
        }
}
