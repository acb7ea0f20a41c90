package app.trip

import java.time.Instant

/** A clock tick at [at]. */
data class Tick(override val at: Instant) : TripEvent
