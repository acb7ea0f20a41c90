/*
 * The presence part of the trip settings: two durations (15 s and 60 s in the app's graph).
 * dropsAfter is how long a platform must hold its presence before the bubble reports it in minutes
 * (the name FunctionAdapter's bubble branch gives it); showAfter, for the first, is a guess and has
 * no reader.
 */
package app.offer2

import java.time.Duration

data class PresenceConfig(
    val showAfter: Duration,
    val dropsAfter: Duration,
)
