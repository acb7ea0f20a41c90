/*
 * The presence part of the trip settings: two durations (15 s and 60 s in the app's graph).
 * dropsAfter is the name the bubble gives the time after which a platform's online sighting no
 * longer counts (FunctionAdapter); showAfter, for the first, is a guess.
 */
package app.offer2

import java.time.Duration

data class PresenceConfig(
    val showAfter: Duration,
    val dropsAfter: Duration,
)
