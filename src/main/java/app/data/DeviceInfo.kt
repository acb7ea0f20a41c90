/*
 * What the app tells the backend about this installation, read through a provider at call time:
 * the install id that device registrations carry and the app's package, which web checkout uses to
 * return to the app.
 */
package app.data

data class DeviceInfo(
    val installId: String,
    val appPackage: String?,
)
