/*
 * The mileage rates known for one country and when they were fetched, as MileageRateCache keeps
 * them.
 */
package app.mileage2

import app.offers.MileageRate
import java.time.Instant

data class MileageRateSnapshot(
    val rates: List<MileageRate>,
    val updatedAt: Instant,
)
