/*
 * Describes a partial update to the current user's record. Every field defaults to null, so a
 * request can carry any subset of them. The companion supplies lazily built serializers for
 * workerProfile, country and distanceUnit.
 */
package app.data.remote

import app.offers.Country
import app.offers.DistanceUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class UpdateMeRequest(
  public val name: String? = null,
  public val locale: String? = null,
  public val workerProfile: ApiWorkerProfile? = null,
  public val country: Country? = null,
  public val distanceUnit: DistanceUnit? = null,
  public val supportPrefs: SupportPrefsPatch? = null,
  public val phone: String? = null,
) {
  public companion object {
    /**
     * Entries follow constructor order: positions 2, 3 and 4 are workerProfile, country and
     * distanceUnit, and the others are null.
     */
    internal val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
        null,
        null,
        lazy(LazyThreadSafetyMode.PUBLICATION, { ApiWorkerProfile.serializer() }),
        lazy(LazyThreadSafetyMode.PUBLICATION, { Country.Companion.serializer() }),
        lazy(LazyThreadSafetyMode.PUBLICATION, { DistanceUnit.Companion.serializer() }),
        null,
        null,
    )
  }
}
