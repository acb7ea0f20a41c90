/*
 * An entitlement as the backend last reported it, with the instant after which it is stale and
 * must be fetched again (the response's cacheUntil).
 */
package app.data

import app.offers.Entitlement
import java.time.Instant

data class CachedEntitlement(
    val entitlement: Entitlement,
    val cacheUntil: Instant,
)
