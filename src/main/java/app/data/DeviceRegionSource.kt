/*
 * Where the device says it is: the context whose TelephonyManager gives the SIM country, and the
 * country of the mobile network the device is registered on. GkViewModel uses both, then the
 * locale, to suggest a country before the user picks one.
 */
package app.data

import android.content.Context
import android.telephony.TelephonyManager

class DeviceRegionSource(val context: Context) {
    /** The ISO code of the current network's country, or null when unknown, blank or unreadable. */
    fun networkCountry(): String? = runCatching {
        context.getSystemService(TelephonyManager::class.java)?.networkCountryIso
    }.getOrNull()?.takeUnless { it.isBlank() }
}
