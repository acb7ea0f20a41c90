/*
 * How long MileageRatesRepository serves a cached country's mileage rates before fetching them
 * again (24 hours in the app's graph).
 */
package app.mileage2

import java.time.Duration

data class MileageCachePolicy(
    val cacheTtl: Duration,
)
