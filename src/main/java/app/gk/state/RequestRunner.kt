/*
 * Callable wrapper that returns the result of openBillingPortal on the given ApiClient.
 */
package app.gk.state

import app.data.ApiClient

class RequestRunner {
  suspend operator fun invoke(request: ApiClient) = request.openBillingPortal()
}
