/*
 * Saves profile edits, either locally or through a SwitchProfileJob when backendClient is set.
 */
package app.vehicles2

import app.data.Account
import app.gk.state.GkViewModel
import app.gk.state.PlatformType
import app.gk.state.SwitchProfileJob

operator fun GkViewModel.invoke(n: String, p: String?, w: PlatformType, onDone: () -> Unit) {
    // With no account state, nothing is saved and onDone is never called.
    val current = accountState() ?: return
    // The local path copies current with only name, phone and w changed, then calls onDone at
    // once.
    if (backendClient == null) {
        val name = n.trim()
        // No phone keeps the current one, an empty phone clears it.
        val phone = if (p == null) current.phone else p.ifEmpty { null }
        billingPeriod(Account(current.email, name, w, current.country, current.distanceUnit, phone, current.createdAt, current.timeZone, current.countryStatus, current.nextCountryChangeAt, current.legalPolicyId))
        updatePlatformType(w)
        onDone()
    } else getPlatformSnapshot(SwitchProfileJob(this, n, p, w, onDone, null))
}
