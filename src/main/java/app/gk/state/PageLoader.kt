/*
 * Fetches an account through the supplied body, then drives GkViewModel through a fixed sequence
 * of billing, order, module, platform, feature and account loads before calling onComplete.
 * Failures set a mapped error, and loading is always switched off at the end.
 */
package app.gk.state

import app.data.Account
import app.data.ApiClient

class PageLoader (
  private val body: suspend (ApiClient) -> Account,
  private val request: ApiClient,
  private val cache: GkViewModel,
  private val onComplete: () -> Unit,
) {
  suspend fun load() {
    try {
      val account = body(request)
      
      val ref = cache.dataOwner
      // checkReferral runs only when a stored code exists and differs from this account's
      // normalized email; the email is stored just after, so the next load compares against it.
      if (ref != null && ref != account.normalizedEmail) {
        cache.clearLocalData()
      }
      
      cache.applyAccount(account)
      cache.dataOwner = account.normalizedEmail
      cache.loadBilling(request)
      cache.loadOrders(request)
      cache.refreshModules(request)
      cache.loadPlatforms(request)
      cache.syncUserData()
      cache.loadFeatures(request)
      cache.refreshAccounts(request)
      onComplete()
    } catch (cancel: ManualOverride) {
      // A ManualOverride clears the error instead of reporting one.
      cache.setError(null)
    } catch (err: Exception) {
      cache.setError(AuthErrorMapper.mapErrorReason(err))
    } finally {
      cache.setLoading(false)
    }
  }
}
