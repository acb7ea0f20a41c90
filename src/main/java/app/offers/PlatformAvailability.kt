package app.offers

/**
 * Entry of the platform catalog: a [platform] in [country] with its availability [status].
 */
data class PlatformAvailability(
    val platform: Platform,
    val country: Country,
    val status: AvailabilityStatus,
)
