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
)
