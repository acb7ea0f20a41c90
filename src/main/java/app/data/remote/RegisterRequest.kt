/*
 * Serializable registration body; email, password, locale and country are required, others default
 * to null.
 */
package app.data.remote

import app.offers.Country
import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val email: String,
    val password: String,
    val name: String? = null,
    val locale: String,
    val referralCode: String? = null,
    val country: Country,
    val phone: String? = null,
) {
    /**
     * Lets callers skip the referral code; it always passes null for referralCode and keeps the
     * other arguments in place.
     */
    constructor(
        email: String,
        password: String,
        name: String?,
        locale: String,
        country: Country,
        phone: String?,
    ) : this(email, password, name, locale, null, country, phone)
}
