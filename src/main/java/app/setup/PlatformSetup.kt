/*
 * What the platform step (app/schedule/ui/PlatformScreens.kt, the first commit's SetupViewModel)
 * reads from the shared view model: the region, its platform catalog by category, the platforms
 * it hides, their limits, the choice and how it is sent to the account. The compiled route
 * (AppRouteContent 22) hands the step the GkViewModel, so these are that view model's members.
 */
package app.setup

import androidx.lifecycle.viewModelScope
import app.gk.state.AuthErrorMapper
import app.gk.state.GkViewModel
import app.offers.Availability
import app.offers.AvailabilityStatus
import app.offers.Category
import app.offers.Country
import app.offers.Platform
import app.offers.PlatformAvailability
import app.offers.PlatformCatalog
import app.offers.PlatformLimits
import app.offers.PlatformSelector
import kotlinx.coroutines.launch

/** The country whose platforms the step lists. */
val GkViewModel.region: Country get() = country()

/**
 * The app's catalog, with the region's offered platforms as the backend lists them (GET /modules)
 * once that list is in; the catalog's coming-soon platforms of the region stay listed.
 */
val GkViewModel.catalog: PlatformCatalog
    get() {
        val listed = moduleHealth.value.map { it.platform }.distinct()
        if (listed.isEmpty()) return PlatformCatalog.CATALOG
        val region = country()
        val soon = PlatformCatalog.CATALOG.soonPlatforms(region).filter { it !in listed }
        val entries = listed.map { PlatformAvailability(it, region, AvailabilityStatus.AVAILABLE) } +
            soon.map { PlatformAvailability(it, region, AvailabilityStatus.SOON) }
        return PlatformCatalog.CATALOG.withCountry(region, ArrayList(entries))
    }

/** The region's platforms of [category], in declaration order. */
fun GkViewModel.platformsIn(category: Category): List<Platform> = catalog.platformsForCategory(category, region)

/** Whether [platform] can't be picked yet in the region (listed as coming soon). */
fun GkViewModel.isUnavailable(platform: Platform): Boolean =
    catalog.statusOf(platform, region) != AvailabilityStatus.AVAILABLE

/** A platform whose reading module the backend withdrew is left out, unless it is already chosen. */
fun GkViewModel.isHidden(platform: Platform): Boolean =
    platform !in selectedPlatforms && moduleHealth.value.any { it.platform == platform && it.status == Availability.UNAVAILABLE }

/** Each platform's limits (beta, no :auto) from the verified modules. */
val GkViewModel.limitsByPlatform: Map<Platform, PlatformLimits>
    get() = modules.value.limits.mapNotNull { (platform, limits) -> limits?.let { platform to it } }.toMap()

/** How many platforms the plan allows. */
val GkViewModel.maxPlatforms: Int get() = entitlement().features().maxPlatforms

/**
 * Toggles [platform] in the choice; a platform joins with its alternative, and only while the plan
 * allows another unlinked one.
 */
fun GkViewModel.togglePlatform(platform: Platform) {
    val selected = selectedPlatforms.toList()
    if (platform !in selected && PlatformSelector.countUnlinked(selected) >= maxPlatforms) return
    val next = PlatformSelector.toggleSelection(platform, selected)
    selectedPlatforms.clear()
    selectedPlatforms.addAll(next)
}

/** Once the start-up load is over, the region's platform list is fetched again (GET /modules). */
fun GkViewModel.onRegionChanged(loading: Boolean) {
    val client = authClient ?: return
    if (loading) return
    viewModelScope.launch { refreshModules(client) }
}

/** A platform the user asked for that the region doesn't list is sent as a suggestion. */
fun GkViewModel.applyDialogResult(name: String) {
    val text = name.trim()
    val client = authClient
    if (text.isEmpty() || client == null) return
    val country = region
    viewModelScope.launch {
        try {
            client.suggestPlatform(country, text)
        } catch (e: Exception) {
            setError(AuthErrorMapper.mapErrorReason(e))
        }
    }
}

/**
 * Replaces the platform choice and sends it to the account (PUT /me/platforms) when signed in;
 * [onDone] runs once it is stored, a failure shows as errorMessage.
 */
fun GkViewModel.savePlatforms(platforms: Collection<Platform>, onDone: () -> Unit) {
    selectedPlatforms.clear()
    selectedPlatforms.addAll(PlatformSelector.withPartners(platforms))
    val client = authClient
    if (client == null || !hasAccountSession()) {
        onDone()
        return
    }
    clearError()
    viewModelScope.launch {
        try {
            syncPlatforms(client, quiet = false)
            onDone()
        } catch (e: Exception) {
            setError(AuthErrorMapper.mapErrorReason(e))
        }
    }
}
