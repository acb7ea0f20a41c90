/*
 * Trip event carrying only the instant the service stopped.
 */
package app.trip

import java.time.Instant

data class ServiceStopped(override val at: Instant) : TripEvent
