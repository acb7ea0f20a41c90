/*
 * Publishes the cached rates for a country first, then the freshly fetched ones. Each write is
 * skipped if the selected country has changed meanwhile, so a slow result does not replace the
 * rates of a newly selected country.
 */
package app.mileage3

import app.offers.Country

internal class RatesCollector(
    private val viewModel: MileageReportViewModel,
    private val country: Country,
) {
    suspend operator fun invoke() {
        val cached = viewModel.rates.getCachedRates(country)
        val currentCountry = viewModel.countryFlow.value
        if (currentCountry === country) {
            viewModel.offersFlow.value = cached
        }

        val rates = viewModel.rates.getRates(country)
        val cachedCountry = viewModel.countryFlow.value
        if (cachedCountry === country) {
            viewModel.offersFlow.value = rates
        }
    }
}
