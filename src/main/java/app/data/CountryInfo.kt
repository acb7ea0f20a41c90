/*
 * One entry of the country list from GET /countries: the country's settings with its counts of
 * supported platforms and of platforms coming soon.
 */
package app.data

import app.offers.CountrySettings

data class CountryInfo(
    val info: CountrySettings,
    val platforms: Int,
    val comingSoon: Int,
) {
    /** The country and its status, as the country picker reads them. */
    val availability: CountrySettings get() = info

    /** The count the picker shows under an open country: its supported platforms. */
    val vehicleCount: Int get() = platforms
}
