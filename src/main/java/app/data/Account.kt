package app.data

import app.gk.state.PlatformType
import app.offers.Country
import app.offers.CountryStatus
import app.offers.DistanceUnit
import java.time.Instant

/**
 * The signed-in account. The one record carries the user's PROFILE — email, country, display name, worker
 * profile, distance unit, phone, created-at — along with the account id, the country status and the legal policy id.
 */
data class Account(
    val email: String,
    val name: String?,
    val workerProfile: PlatformType?,
    val country: Country,
    val distanceUnit: DistanceUnit?,
    val phone: String?,
    val createdAt: Instant?,
    val id: String?,
    val countryStatus: CountryStatus,
    val nextCountryChangeAt: Instant?,
    val legalPolicyId: String,
) {
    /** Canonical identity: trimmed + lowercased, so two spellings of one address are one account. */
    val normalizedEmail: String
        get() = email.trim().lowercase()
}
