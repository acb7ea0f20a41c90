/*
 * Holds the detected country, when it was detected, and dismissal deadlines keyed by string.
 */
package app.offers

import java.time.Instant

data class CountryDetectionState(
    val country: Country? = null,
    val since: Instant? = null,
    val dismissedUntil: Map<String, Instant> = emptyMap(),
)
