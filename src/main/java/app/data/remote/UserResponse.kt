/*
 * The user record returned by the server. Only id, email and locale are required. Every other
 * field has a default, so a body that leaves them out still decodes, with country falling back to
 * Country.DEFAULT, countryStatus to OPEN and legalPolicyId to "law25".
 */
package app.data.remote

import app.offers.Country
import app.offers.CountryStatus
import app.offers.DistanceUnit
import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
internal data class UserResponse(
  val id: String,
  val email: String,
  val name: String? = null,
  val locale: String,
  val workerProfile: ApiWorkerProfile? = null,
  val country: Country = Country.DEFAULT,
  // null = no unit chosen yet.
  val distanceUnit: DistanceUnit? = null,
  val distanceUnitChosen: Boolean = false,
  val supportPrefs: SupportPrefsDto? = null,
  val phone: String? = null,
  val createdAt: Instant? = null,
  val countryStatus: CountryStatus = CountryStatus.OPEN,
  val nextCountryChangeAt: Instant? = null,
  val legalPolicyId: String = "law25",
)
