/*
 * A sign-in request that carries a Google ID token and a country. Locale has no default, so it
 * must be present.
 */
package app.data.remote

import app.offers.Country
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

@Serializable
data class GoogleAuthRequest(
  val idToken: String,
  val locale: String,
  val country: Country,
) {
  companion object {
    /** Element serializers by index, read by GoogleAuthRequestSerializer. */
    internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
      lazy(LazyThreadSafetyMode.PUBLICATION) { Country.serializer() },
    )
  }
}
