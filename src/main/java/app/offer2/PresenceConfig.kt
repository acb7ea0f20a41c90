/*
 * When a platform's online presence, as the reader saw it, counts: a sighting is shown after
 * showAfter and drops after dropsAfter without a new one (15 s and 60 s in the app's graph).
 */
package app.offer2

import java.time.Duration

data class PresenceConfig(
    val showAfter: Duration,
    val dropsAfter: Duration,
)
