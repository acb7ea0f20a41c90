/*
 * A country proposed to the user before they choose one, with the source it was read from.
 */
package app.data

import app.offers.Country

data class CountrySuggestion(
    val country: Country,
    val source: RegionSource,
)
