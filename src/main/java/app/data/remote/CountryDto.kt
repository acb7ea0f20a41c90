/*
 * Describes a country's status and distance unit; a missing legalPolicyId takes the fixed default
 * below, and missing counts default to zero.
 */
package app.data.remote

import app.offers.CountryStatus
import app.offers.DistanceUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer

@Serializable
@SerialName("com.zenrobex.app.data.remote.CountryDto")
data class CountryDto(
    val code: String,
    val status: CountryStatus,
    val distanceUnit: DistanceUnit,
    val legalPolicyId: String = "law25",
    val platformCount: Int = 0,
    val soonCount: Int = 0,
) {
    companion object {
        /** Serializers of status and distanceUnit (slots 1 and 2), read by CountryDtoSerializer. */
        internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<CountryStatus>() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { DistanceUnit.serializer() },
        )
    }
}
