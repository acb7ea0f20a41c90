/*
 * Handles one incoming deep link. Billing return links are turned into a purchase outcome for the
 * callback, and other links are navigated to if the graph knows them. onDone runs afterward in
 * either case.
 */
package app.navigation

import android.net.Uri
import android.util.Log
import androidx.navigation.NavController
import app.gk.state.PurchaseOutcome

class DeepLinkNavigator(
    private val uri: Uri?,
    private val onPaymentResult: (PurchaseOutcome) -> Unit,
    private val navigator: NavController,
    private val onDone: () -> Unit
) {
    suspend fun navigate() {
        // A null uri returns here, so onDone is not called.
        val deepLink = uri ?: return
        // Billing results come back as zenrobex://billing?payment=ok|...
        val paymentResult = if (deepLink.scheme == "zenrobex" && deepLink.host == "billing") {
            // Any payment value other than ok, including a missing one, counts as CANCELED.
            if (deepLink.getQueryParameter("payment") == "ok") PurchaseOutcome.PAID else PurchaseOutcome.CANCELED
        } else {
            null
        }
        if (paymentResult != null) {
            onPaymentResult(paymentResult)
        } else if (navigator.graph.hasDeepLink(deepLink)) navigator.navigate(deepLink)
        else Log.w("DeepLinks", "Ignoring deep link with no matching destination: $deepLink")
        onDone()
    }
}
