/*
 * The user record returned by the server. Only id, email and locale are required. Every other
 * field has a default, so a body that leaves them out still decodes, with country falling back to
 * Country.DEFAULT, countryStatus to OPEN and legalPolicyId to "law25".
 */
@file:UseSerializers(InstantSerializer::class)
package app.data.remote

import app.offers.Country
import app.offers.CountryStatus
import app.offers.DistanceUnit
import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer

@Serializable
data class UserResponse(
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
) {
  companion object {
    /** Element serializers by index, read by UserResponseSerializer (slots 4, 5, 6 and 11). */
    internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer().nullable },
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { ApiWorkerProfile.serializer() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { Country.serializer() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { DistanceUnit.serializer() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { SupportPrefsDtoSerializer.nullable },
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer().nullable },
      lazy(LazyThreadSafetyMode.PUBLICATION) { InstantSerializer.nullable },
      lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<CountryStatus>() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { InstantSerializer.nullable },
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
    )
  }
}
