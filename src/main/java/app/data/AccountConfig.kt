/*
 * Holds the account settings the app reads for phone entry and legal links. The constructor
 * rejects an empty region list, and defaultRegion picks a region from that list using the device
 * region.
 */
package app.data

import app.format.PhoneRegion
import java.util.Locale

/**
 * Account config: the phone picker regions, the name length limit, the legal links and the device region.
 */
data class AccountConfig(
    val phoneRegions: List<PhoneRegion>,
    val nameMaxLength: Int = 80,
    val termsUrl: String = "https://sampleapp.example/terms",
    val privacyUrl: String = "https://sampleapp.example/privacy",
    val deviceRegion: String? = Locale.getDefault().country,
) {
    init {
        // This check is what lets defaultRegion call first() without throwing, since every
        // instance has at least one region.
        require(phoneRegions.isNotEmpty()) { "sampleapp.phoneRegions must list at least one region" }
    }

    /** The picker region to preselect: the first entry matching the device region, else the first entry. */
    fun defaultRegion(): PhoneRegion {
        // A case-insensitive match means a device region of "us" selects an entry whose region is
        // "US". When deviceRegion is null nothing matches, so the first entry is used.
        return phoneRegions.firstOrNull { r -> r.region.equals(deviceRegion, ignoreCase = true) } ?: phoneRegions.first()
    }

    companion object {
        /** The config the account screens use: one phone region per country the app knows. */
        val Default = AccountConfig(
            phoneRegions = listOf(
                PhoneRegion("CA", "1", 10),
                PhoneRegion("US", "1", 10),
                PhoneRegion("FR", "33", 9),
                PhoneRegion("MX", "52", 10),
                PhoneRegion("MA", "212", 9),
                PhoneRegion("IN", "91", 10),
                PhoneRegion("SN", "221", 9),
            ),
        )
    }
}
