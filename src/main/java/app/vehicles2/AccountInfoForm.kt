/*
 * The editable fields of the account details screen (app/ui/AccountEditScreenKt.kt): the name, the
 * national digits of the phone, the ISO code of the phone's region and the worker profile. The
 * screen compares the form as typed with the form it started from to decide whether there is
 * anything to save.
 */
package app.vehicles2

import app.data.AccountConfig
import app.format.PhoneRegion
import app.gk.state.PlatformType

data class AccountInfoForm(
    val name: String,
    val phone: String,
    val country: String,
    val workerProfile: PlatformType,
) {
    /** The phone region of [country] in [config], or the config's default region when it has none. */
    fun findRegionConfig(config: AccountConfig): PhoneRegion =
        config.phoneRegions.firstOrNull { it.region.equals(country, ignoreCase = true) } ?: config.defaultRegion()

    /** Whether the phone or its region differ from [other]; the name and profile are compared by the screen. */
    fun differsFrom(other: AccountInfoForm): Boolean =
        phone != other.phone || !country.equals(other.country, ignoreCase = true)
}
