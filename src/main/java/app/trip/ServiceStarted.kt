/*
 * Trip event carrying only the instant the service started.
 */
package app.trip

import java.time.Instant

data class ServiceStarted(override val at: Instant) : TripEvent
