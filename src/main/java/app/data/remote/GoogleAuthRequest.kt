/*
 * A sign-in request that carries a Google ID token and a country. Locale has no default, so it
 * must be present, but it may be null.
 */
package app.data.remote

import app.offers.Country
import kotlinx.serialization.Serializable

@Serializable
data class GoogleAuthRequest(
  val idToken: String,
  val locale: String?,
  val country: Country,
)
