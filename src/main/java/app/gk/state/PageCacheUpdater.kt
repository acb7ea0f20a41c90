/*
 * Fetches country data for the given TicketItem, applies it to GkViewModel, refreshes modules,
 * applies remote rules when a billing source exists, then syncs platforms and calls onComplete. An
 * ApiException switches the toggle mode and records a mapped sync error, while other exceptions
 * propagate after sync loading is reset.
 */
package app.gk.state

import app.data.ApiClient
import app.data.remote.ApiException
import app.offers.Country
import app.offers.CountryChange
import app.offers.DistanceUnit

class PageCacheUpdater (
  private val cache: GkViewModel,
  private val request: ApiClient,
  private val loader: Country,
  private val callback: CountryChange,
  private val observer: DistanceUnit,
  private val onComplete: () -> Unit,
) {
  suspend fun update() {
    try {
      
      try {
        val account = request.fetchCountry(loader)
        cache.applyAccount(account)
        cache.setAccountAndPlatforms(loader, callback, observer)
        cache.refreshModules(request)
        
        // With no billingSource set, the rules step is skipped entirely.
        val source = cache.ruleSync
        if (source != null) {
          // Failures while loading or applying the rules are ignored.
          runCatching {
            val rules = source.fetchRules()
            cache.applyRemoteRules(rules)
          }
        }
        
        cache.syncPlatforms(request, quiet = false)
        onComplete()
      } catch (e: ApiException) {
        cache.setDistanceUnit(observer)
        cache.setSyncError(AuthErrorMapper.mapErrorReason(e))
      }
    } finally {
      cache.setSyncLoading(false)
    }
  }
}
