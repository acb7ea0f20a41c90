/*
 * The countries where the app opens soon, as the country screen's soon section lists them.
 */
package app.data

import app.offers.Country

data class SoonCountries(
    val soonCountries: List<Country>,
)
