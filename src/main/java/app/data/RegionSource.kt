/*
 * Where a suggested country came from: the SIM card, the mobile network or the device locale.
 */
package app.data

enum class RegionSource {
    SIM,
    NETWORK,
    LOCALE,
}
